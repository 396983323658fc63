/*
 * Gates the launch behind a privacy agreement before MainActivity runs. Acceptance is stored as
 * the boolean "hasAcceptPivacy" in the private "is" preferences. Once that flag is true, onCreate
 * goes straight to MainActivity. Tapping agree writes the flag, starts MainActivity and finishes
 * the gate, and tapping decline kills the process.
 */
package com.rallevik.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.androidessence.lib.RichTextView;
import com.safedk.android.utils.Logger;

public class TaptapMainActivity extends Activity {
    RichTextView richTextView;
    WebView webview;
    SharedPreferences shared;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the launcher starts this activity again on top of an existing task, it finishes at
        // once so a second copy does not stack over the running game.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        shared = getSharedPreferences("is", MODE_PRIVATE);
        if (shared.getBoolean("hasAcceptPivacy", false)) {
            Intent intent = new Intent();
            intent.setClass(TaptapMainActivity.this, MainActivity.class);
            // Once the agreement has been accepted, MainActivity starts without the layout ever
            // being shown, and the gate leaves the back stack.
            safedkStartActivity(TaptapMainActivity.this, intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_taptap_main);

        richTextView = findViewById(R.id.text_view);
        String Agreement = "亲爱的用户，感谢您体验本游戏。为了给您提供更优质的游戏体验，我们将会使用您的个人信息，" +
                "并按照法律法规要求，采取严格的安全的保护措施，保护您的个人隐私。在此我们郑重提醒您：请您在进入本游戏前，" +
                "仔细阅读《用户协议》与《隐私政策》，确认您对前述文本全部内容的理解与认同。若您需要进一步了解前述文本或对其内容不能完全认可的，" +
                "请您及时退出本游戏，同时我们将乐于与您就数据合规细节进一步沟通，具体联系方式请见前述文本。点击同意后方能进入游戏。" +
                "点击同意代表您已完整阅读《用户协议》与《隐私政策》，并同意按照该等文本授权我们收集、使用、共享、存储信息。";
        richTextView.setText(Agreement);
        // The bold range and both link ranges are fixed character offsets into Agreement, so any
        // edit to the text must shift them as well.
        richTextView.formatSpan(0, 268, RichTextView.FormatType.BOLD);
        richTextView.addHyperlinkToSpan(99, 105, "https://agreements.example/user-agreement.htm");
        richTextView.addHyperlinkToSpan(106, 112, "https://agreements.example/privacy.htm");

        findViewById(R.id.imgbtn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                editor = shared.edit();
                editor.putBoolean("hasAcceptPivacy", true);
                // commit writes synchronously, so the flag is on disk before MainActivity starts
                // and the next launch skips the gate even if the process dies soon after.
                editor.commit();
                intent.setClass(TaptapMainActivity.this, MainActivity.class);
                safedkStartActivity(TaptapMainActivity.this, intent);
                finish();
            }
        });

        findViewById(R.id.imgbtn_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The process ends without saving anything, so the flag stays false and the
                // agreement shows again on the next launch.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Null intents are ignored; exceptions from startActivity propagate to the caller.
     */
    public static void safedkStartActivity(TaptapMainActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/rallevik/main/TaptapMainActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
