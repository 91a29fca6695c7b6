/*
 * Holds one mutable bundle of switches, integer type codes, strings, an Adv and lists of
 * ActionItems and GridItem, each reached through its own setter and getter. No method computes,
 * checks or converts a value. A getter returns exactly what the last matching setter stored, or
 * the field's starting value if no setter ran. Strings start empty and flags start false apart
 * from check, so a fresh instance reads as all switched off, while the lists and adv start null.
 * Setters keep the references they are given, so a list passed in stays shared with the caller.
 */
package com.ms.mscalendar.database;

import java.util.ArrayList;

public class ActionBar {
    //控制用模型
    private boolean check = true;
    /**
     * The only string field with a non-empty starting value; all the others start as the empty
     * string.
     */
    private String barThreeTitle = "搜索";
    //开机屏与闪屏
    private boolean openScreenShow = false;
    /**
     * Starts at 0, and setOpenScreenType stores any int, negatives included, so no range is kept
     * for it; the same holds for indexBannerType.
     */
    private int openScreenType = 0;
    /**
     * Empty-string defaults mean these getters return non-null text unless a setter has stored
     * null.
     */
    private String openScreenMediaId = "";
    private String openScreenAdvId = "";
    private String openScreenImg = "";
    private String openScreenImgLink = "";
    //工具页按钮
    private boolean toolButtonShow = false;
    private boolean indexBannerShow = false;
    private int indexBannerType = 0;
    private String indexBannerMediaId = "";
    private String indexBannerAdvId = "";
    private String indexBannerImg = "";
    //左右按钮
    private boolean leftButtonShow = false;
    private boolean rightButtonShow = false;
    /**
     * Capitalised field names; their setters assign without this, which works because the
     * parameter names differ in case.
     */
    private String WebUrl = "";
    private String NewWebUrl = "";
    //动作按钮
    private ArrayList<ActionItems> leftButtonItems;
    private ArrayList<ActionItems> rightButtonItems;

    /**
     * Also null until setToolItems runs, and not included in toString.
     */
    private ArrayList<GridItem> toolItems;

    /**
     * Null until setAdv is called; toString leaves it out as well.
     */
    private Adv adv;



    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getToolItems.
     */
    public void setToolItems(ArrayList<GridItem> toolItems) {
        this.toolItems = toolItems;
    }

    public ArrayList<GridItem> getToolItems() {
        return toolItems;
    }

    public void setToolButtonShow(boolean toolButtonShow) {
        this.toolButtonShow = toolButtonShow;
    }

    public boolean isToolButtonShow() {
        return toolButtonShow;
    }

    public void setBarThreeTitle(String barThreeTitle) {
        this.barThreeTitle = barThreeTitle;
    }

    public String getBarThreeTitle() {
        return barThreeTitle;
    }

    public void setAdv(Adv adv) {
        this.adv = adv;
    }

    public Adv getAdv() {
        return adv;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setNewWebUrl(String newWebUrl) {
        NewWebUrl = newWebUrl;
    }

    public String getNewWebUrl() {
        return NewWebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setOpenScreenShow(boolean openScreenShow) {
        this.openScreenShow = openScreenShow;
    }

    public void setOpenScreenType(int openScreenType) {
        this.openScreenType = openScreenType;
    }

    public void setOpenScreenMediaId(String openScreenMediaId) {
        this.openScreenMediaId = openScreenMediaId;
    }

    public void setOpenScreenAdvId(String openScreenAdvId) {
        this.openScreenAdvId = openScreenAdvId;
    }

    public void setOpenScreenImg(String openScreenImg) {
        this.openScreenImg = openScreenImg;
    }

    public void setOpenScreenImgLink(String openScreenImgLink) {
        this.openScreenImgLink = openScreenImgLink;
    }

    public void setIndexBannerShow(boolean indexBannerShow) {
        this.indexBannerShow = indexBannerShow;
    }

    public void setIndexBannerType(int indexBannerType) {
        this.indexBannerType = indexBannerType;
    }

    public void setIndexBannerMediaId(String indexBannerMediaId) {
        this.indexBannerMediaId = indexBannerMediaId;
    }

    public void setIndexBannerAdvId(String indexBannerAdvId) {
        this.indexBannerAdvId = indexBannerAdvId;
    }

    public void setIndexBannerImg(String indexBannerImg) {
        this.indexBannerImg = indexBannerImg;
    }

    public void setLeftButtonShow(boolean leftButtonShow) {
        this.leftButtonShow = leftButtonShow;
    }

    public void setRightButtonShow(boolean rightButtonShow) {
        this.rightButtonShow = rightButtonShow;
    }

    /**
     * Stores the reference as given; passing null puts the list back in its unset state.
     */
    public void setLeftButtonItems(ArrayList<ActionItems> leftButtonItems) {
        this.leftButtonItems = leftButtonItems;
    }

    public void setRightButtonItems(ArrayList<ActionItems> rightButtonItems) {
        this.rightButtonItems = rightButtonItems;
    }

    public boolean isOpenScreenShow() {
        return openScreenShow;
    }

    public int getOpenScreenType() {
        return openScreenType;
    }

    public String getOpenScreenMediaId() {
        return openScreenMediaId;
    }

    public String getOpenScreenAdvId() {
        return openScreenAdvId;
    }

    public String getOpenScreenImg() {
        return openScreenImg;
    }

    public String getOpenScreenImgLink() {
        return openScreenImgLink;
    }

    public boolean isIndexBannerShow() {
        return indexBannerShow;
    }

    public int getIndexBannerType() {
        return indexBannerType;
    }

    public String getIndexBannerMediaId() {
        return indexBannerMediaId;
    }

    @Override
    public String toString() {
        // Builds a debug string from the open-screen, banner, button and URL fields only; check,
        // barThreeTitle, toolButtonShow, toolItems and adv are left out. A null list prints as
        // null and any other list as ArrayList's own text of its elements. Strings are wrapped in
        // single quotes, so a fresh instance shows openScreenMediaId='' and leftButtonItems=null.
        return "ActionBar{" +
                "openScreenShow=" + openScreenShow +
                ", openScreenType=" + openScreenType +
                ", openScreenMediaId='" + openScreenMediaId + '\'' +
                ", openScreenAdvId='" + openScreenAdvId + '\'' +
                ", openScreenImg='" + openScreenImg + '\'' +
                ", openScreenImgLink='" + openScreenImgLink + '\'' +
                ", indexBannerShow=" + indexBannerShow +
                ", indexBannerType=" + indexBannerType +
                ", indexBannerMediaId='" + indexBannerMediaId + '\'' +
                ", indexBannerAdvId='" + indexBannerAdvId + '\'' +
                ", indexBannerImg='" + indexBannerImg + '\'' +
                ", leftButtonShow=" + leftButtonShow +
                ", rightButtonShow=" + rightButtonShow +
                ", leftButtonItems=" + leftButtonItems +
                ", rightButtonItems=" + rightButtonItems +
                ", WebUrl='" + WebUrl + '\'' +
                ", NewWebUrl='" + NewWebUrl + '\'' +
                '}';
    }

    public String getIndexBannerAdvId() {
        return indexBannerAdvId;
    }

    public String getIndexBannerImg() {
        return indexBannerImg;
    }

    public boolean isLeftButtonShow() {
        return leftButtonShow;
    }

    public boolean isRightButtonShow() {
        return rightButtonShow;
    }

    /**
     * Returns the stored list by reference, or null if setLeftButtonItems never ran; edits to it
     * change this object's list.
     */
    public ArrayList<ActionItems> getLeftButtonItems() {
        return leftButtonItems;
    }

    public ArrayList<ActionItems> getRightButtonItems() {
        return rightButtonItems;
    }
}
