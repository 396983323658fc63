/*
 * Singleton wrapping Google Play Billing for one-time INAPP products and reporting finished
 * purchases to Unity. Calls must go init, then setup, then pay. init stores the Activity and
 * creates the SKU map. setup builds the BillingClient and connects; once connected, it settles old
 * purchases and fills the map that pay reads. New purchases arrive in purchasesUpdatedListener and
 * pass through handlePurchase, which acknowledges them and consumes them after a delay. Only a
 * successful consume sends whenPayOver to Unity.
 */
package com.rallevik.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillMgr {

	/**
	 * The instance is created lazily on the first call. Its Handler field is built at that moment,
	 * so delayed work runs on the Looper of the first calling thread.
	 */
	public static BillMgr getInstance() {
		if( me == null) {
			me = new BillMgr();
		}
		return me;
	}

	private static BillMgr me;
	
	Activity activity;	
	private Handler handler = new Handler();
	BillingClient billingClient;
	
	PurchasesUpdatedListener purchasesUpdatedListener;

	  public void init(Activity activity) {
		  this.activity = activity;
		  // setup, querySku and pay all use skuDetailsDic, so init must run first. A repeated init
		  // replaces the map with an empty one.
		  skuDetailsDic = new HashMap<String,SkuDetails>();
	  }

	  /**
	   * Runs once the connection is up. Each history record is rebuilt into a Purchase from its
	   * JSON and signature. Purchased ones are consumed, which tells Unity if it succeeds, and are
	   * also acknowledged if they are not yet. Records whose JSON fails to parse are logged and
	   * skipped.
	   */
	  private void queryAndConsumePurchase() {
		  billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
				  
			        @Override
			        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
			        	 if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
			        		 for (PurchaseHistoryRecord record : list) {
			        			    try {
			        			      Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
			        			      if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			        			        consumePuchase(purchase);
			        			        
										boolean acknowledged = purchase.isAcknowledged();
										if (!acknowledged) {
			        			        acknowledgePurchase(purchase);
										}
			        			      }
			        			    } catch (JSONException e) {
			        			      e.printStackTrace();
			        			    }
			        		 }
			        	 }
			        }
			  });
	  }
	  
	  public void setup(ArrayList<String> itemList) {
		  // A null list falls back to one built-in product id, so querySku never receives null.
		  if (itemList == null) {
			  itemList = new ArrayList<String>();
			  itemList.add("com.twituji2.game.ludo.d099");
		  }
		  // Establish connection to billing client
	      purchasesUpdatedListener = new PurchasesUpdatedListener() {
	    	  
	          @Override
	          public void onPurchasesUpdated(BillingResult billingResult,
	                                         List<Purchase> purchases) {
	                // Only an OK result with a list reaches handlePurchase. Cancelled and failed
	                // flows end here with no effect.
	                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
	                          && purchases != null) {
	                	for (Purchase purchase : purchases) {
	                		handlePurchase(purchase);
	                    }
	                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
	                } else {
	                }
	         }
	      };

	      // The list is copied into a final local because itemList is reassigned above, and the
	      // anonymous listener below can only capture effectively final variables.
	      final ArrayList<String> finalItemList = itemList;

	      // enablePendingPurchases lets pending purchases be reported. handlePurchase drops any
	      // purchase not in the PURCHASED state, so a pending one is settled later through another
	      // update or the history pass at the next connect.
	      billingClient = BillingClient.newBuilder(this.activity)
	          .setListener(purchasesUpdatedListener)
	          .enablePendingPurchases()
	          .build();
	      billingClient.startConnection(new BillingClientStateListener() {
	          @Override
	          public void onBillingServiceDisconnected() {
	          }

	          @Override
	          public void onBillingSetupFinished(BillingResult billingResult) {
	              int responseCode = billingResult.getResponseCode();
	              // Old purchases are settled and product details loaded only on OK. Any other
	              // code leaves skuDetailsDic empty, so pay finds nothing, and a dialog asks the
	              // user to sign in to Google Play.
	              if (responseCode == BillingClient.BillingResponseCode.OK) {
	            	  queryAndConsumePurchase();
	            	  // The BillingClient is ready; load the product details.
			          querySku(finalItemList);
	              } else {
	            	  Log.e("BillMgr","@fail to connect google billing");
	            	  new AlertDialog.Builder(BillMgr.this.activity).setTitle("")
		                .setMessage("Please login your google play first")
		                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        	          public void onClick(DialogInterface dialog, int which) {
		
		        	          }
	        	          }).create().show();
	              }
	          }
	      });
	}

	  /**
	   * Consuming lets the product be bought again. On OK, the listener sends only the first SKU
	   * as productId, together with the token and orderId, to Unity as whenPayOver. A failed
	   * consume logs the debug message, and Unity is not told.
	   */
	  private void consumePuchase(final Purchase purchase) {
		    ConsumeParams.Builder builder = ConsumeParams.newBuilder();
		  	builder.setPurchaseToken(purchase.getPurchaseToken());
		    ConsumeParams params = builder.build();
		    
		    ConsumeResponseListener listener = new ConsumeResponseListener() {
				@Override
				public void onConsumeResponse(BillingResult billingResult,
						String outToken) {
					Log.i("", "onConsumeResponse, code=" + billingResult.getResponseCode());
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						// notify Unity
						String productId = purchase.getSkus().get(0);
						String token = purchase.getPurchaseToken();
						String orderId = purchase.getOrderId();
						JSONObject param = new JSONObject();
						try {
							param.put("productId", productId);
							param.put("token", token);
							param.put("orderId", orderId);
							
							UnityBridge.callUnity("whenPayOver", param);
							 Log.i("", "onConsumeResponse,code=BillingResponseCode.OK");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else{
						Log.e("", "onConsumeResponse=getDebugMessage=="+billingResult.getDebugMessage());
					}
				}
			};
		  	
		    billingClient.consumeAsync(params, listener);
		  }
	
	
	/**
	 * The purchase is acknowledged by its token. The result is only logged; nothing is retried or
	 * reported to Unity.
	 */
	private void acknowledgePurchase(Purchase purchase) {
	    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
	        .setPurchaseToken(purchase.getPurchaseToken())
	        .build();
	    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
	    		new AcknowledgePurchaseResponseListener() {
	        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
	        	  if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
	        		  Log.i("cookPurchase","Acknowledge purchase success");
	              }else{
        				Log.i("cookPurchase","Acknowledge purchase failed,code="+billingResult.getResponseCode()+",\nerrorMsg="+billingResult.getDebugMessage());
	              }
	        }
	    };
	    billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgePurchaseResponseListener);
	}
	
	
	/**
	 * An unacknowledged purchase is acknowledged first, and the consume is posted 800 ms later on
	 * handler, so the acknowledge request goes out before the consume.
	 */
	private void handlePurchase(final Purchase purchase){
		String productId = purchase.getSkus().get(0);
		
	    boolean purchased = (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
	    if(purchased){
			boolean acknowledged = purchase.isAcknowledged();
			if (!acknowledged) {
				acknowledgePurchase(purchase);
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					consumePuchase(purchase);
				}
			}, 800);
	    }
	}

	  private HashMap<String,SkuDetails> skuDetailsDic;
	  
	  /**
	   * Asks Play for INAPP details of the given ids. The callback clears skuDetailsDic and
	   * refills it keyed by getSku(), so an id that Play does not return drops out of the map.
	   */
	  public void querySku(final ArrayList<String> IdList) {
		  SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
	      skuDetailsParamsBuilder.setSkusList(IdList).setType(BillingClient.SkuType.INAPP);
	      SkuDetailsResponseListener skuDetailsResponseListener =
	    		  new SkuDetailsResponseListener() {
					
					@Override
					public void onSkuDetailsResponse(BillingResult billingResult,
							List<SkuDetails> skuDetailsList) {
						skuDetailsDic.clear();
						
						for (int i=0; i<skuDetailsList.size(); ++i) {
							SkuDetails skuDetails = skuDetailsList.get(i);
							skuDetailsDic.put(skuDetails.getSku(), skuDetails);
						}
						
					}
			  };
	  
	      billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),skuDetailsResponseListener);
	  }

	  /**
	   * pay works only after the querySku callback has filled skuDetailsDic. An unknown id, or a
	   * call made too early, is printed and ignored. The launched flow reports its outcome to
	   * purchasesUpdatedListener, not to this method.
	   */
	  public void pay(String productId) {
		  
		SkuDetails skuDetails = skuDetailsDic.get(productId);
		if (skuDetails == null) {
			System.out.println("@pay can't find productId:"+productId);
			return;
		}
		
   	    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
              .setSkuDetails(skuDetails)
              .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
	    }
	  
}
