package androidx.test.core;

public final class R {
   private R() {}

   public static final class id {
      public static final int view_tree_lifecycle_owner = 2131362809;

      private id() {
      }
   }

   public static final class style {
      public static final int WhiteBackgroundDialogTheme = 2131951978;
      public static final int WhiteBackgroundTheme = 2131951979;

      private style() {
      }
   }
}
