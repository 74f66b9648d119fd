/*
 * Base row model for the app's RecyclerView lists. Each item carries an integer view type, taken
 * from the constants below, which BaseListAdapter reports as the row's view type.
 */
package unnamed;

/**
 * @description: 列表显示的对象基类
 */
public class RecyclerItem{

  public int itemType;
  public  RecyclerItem(final int viewType) {
    this.itemType = viewType;
  }

  // 首页
  public static final int  HOME_CHART =1;
  /**
   * The constants run from 1 to 13 without repeats, so an adapter can switch on itemType alone.
   */
  public static final int  HOME_VIEW =2;
  public static final int  GAME_HISTORY =3;
  public static final int  NO_HISTORY =4;
  // 球拍筐
  public static final int  RACKET_LIST =5;
  public static final int  EDIT_RACKET_LIST =6;
  public static final int  REPORT_VIDEO_VIEW =7;
  public static final int  REPORT_NO_VIDEO =8;
  public static final int  REPORT_STATICS =9;
  public static final int  REPORT_VIDEO_TYPE =10;
  public static final int  ALBUM_NO_VIDEO =11;
  public static final int  ALBUM_CAPTURED_VIDEO =12;



  public static final int HISTORY_GROUP = 13;


}
