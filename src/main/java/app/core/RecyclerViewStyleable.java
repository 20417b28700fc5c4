/*
 * Holds a RecyclerView attribute array in the layout of an R.styleable entry, with one index
 * constant per attribute naming its position in the array. When styled attributes are obtained
 * with this array, the returned values come back in array order, so each index reads its own
 * attribute.
 */
package app.core;

public abstract class RecyclerViewStyleable {
   /**
    * The entries stay in this order because every index constant below points at a fixed position.
    */
   public static int[] RecyclerView = new int[]{
         16842948,
         16842987,
         16842993,
         2130968766,
         2130968767,
         2130968768,
         2130968769,
         2130968770,
         2130968880,
         2130968996,
         2130969047,
         2130969053
   };
   public static int RecyclerView_android_clipToPadding = 1;
   public static int RecyclerView_android_descendantFocusability = 2;
   public static int RecyclerView_android_orientation = 0;
   public static int RecyclerView_fastScrollEnabled = 3;
   public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
   public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
   public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
   public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
   /**
    * For example, index 8 reads the ninth entry of the array, so changing the array order without
    * updating these constants would read the wrong attribute.
    */
   public static int RecyclerView_layoutManager = 8;
   public static int RecyclerView_reverseLayout = 9;
   public static int RecyclerView_spanCount = 10;
   public static int RecyclerView_stackFromEnd = 11;
}
