/*
 * Holds one content page as both a Room row and JSON: its ids, order, text sections, request URL,
 * app id, date, icon and bookmark flag. Converter.fromJsonString reads arrays of this class with
 * Jackson, which maps each JSON key to these getter and setter names. Renaming one therefore
 * changes the key it reads and writes. Converter uses a default ObjectMapper, which rejects
 * unknown properties, so a JSON key with no matching setter makes the whole array read fail.
 */
package com.pelsalia.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Room stores each instance as one row of the displayPage table, keyed by id.
 */
@Entity(tableName = "displayPage")
public class DisplayPage extends com.pelsalia.utils.Converter implements Serializable {

    /**
     * This stays 0 until setPageType changes it, including for pages built by either constructor.
     */
    private int pageType = 0;
    private Long currentID;
    private Long parentID;
    /**
     * A new object starts at 0, and only setPageViewCount changes it here.
     */
    private int pageViewCount = 0;
    /**
     * This is the row key of the displayPage table, so setId must give each stored page its own
     * value.
     */
    @PrimaryKey
    private Long id;
    private int orderNo;
    private String title;
    private String description;
    private String keywords;
    private String leftsideBar;
    private String sideBar;
    private String domainLinkData;
    private String rightSidebar;
    private String breadCrumb;
    private String menu;
    private String requestURL;
    private String parentTitle;
    private Long appId;
    private String updatedDate;
    private String pageContent;
    /**
     * This holds whatever int the two-argument constructor or setIcon passes in.
     */
    private int icon;
    private boolean bookmark;

    /**
     * This no-argument constructor is what lets Jackson build instances when utils.Converter reads
     * a JSON array.
     */
    public DisplayPage() {

    }

    /**
     * Sets only menu and icon. Every other field stays null, 0 or false, and pageType and
     * pageViewCount keep their default of 0.
     */
    public DisplayPage(String menu, int icon) {


        this.menu = menu;
        this.icon = icon;
    }

    public Long getAppId() {
        return appId;
    }

    public String getBreadCrumb() {
        return breadCrumb;
    }

    public Long getCurrentID() {
        return currentID;
    }

    public String getDescription() {
        return description;
    }

    public String getDomainLinkData() {
        return domainLinkData;
    }

    public int getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLeftsideBar() {
        return leftsideBar;
    }

    public String getMenu() {
        return menu;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getPageContent() {
        return pageContent;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPageViewCount() {
        return pageViewCount;
    }

    public Long getParentID() {
        return parentID;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public String getRightSidebar() {
        return rightSidebar;
    }

    public String getSideBar() {
        return sideBar;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    /**
     * Because of the is prefix, Jackson names this property "bookmark", which matches setBookmark,
     * so the flag round-trips through JSON.
     */
    public boolean isBookmark() {
        return bookmark;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public void setBreadCrumb(String breadCrumb) {
        this.breadCrumb = breadCrumb;
    }

    public void setCurrentID(Long currentID) {
        this.currentID = currentID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomainLinkData(String domainLinkData) {
        this.domainLinkData = domainLinkData;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Room and Jackson both set the key through this method when they load a page.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLeftsideBar(String leftsideBar) {
        this.leftsideBar = leftsideBar;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPageViewCount(int pageViewCount) {
        this.pageViewCount = pageViewCount;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public void setRightSidebar(String rightSidebar) {
        this.rightSidebar = rightSidebar;
    }

    public void setSideBar(String sideBar) {
        this.sideBar = sideBar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * The string leaves out parentTitle, pageContent and bookmark, so the page body never appears
     * in it, however long the content is.
     */
    @Override
    public String toString() {
        return "DisplayPage{" +
                "pageType=" + pageType +
                ", currentID=" + currentID +
                ", parentID=" + parentID +
                ", pageViewCount=" + pageViewCount +
                ", id=" + id +
                ", orderNo=" + orderNo +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", keywords='" + keywords + '\'' +
                ", leftsideBar='" + leftsideBar + '\'' +
                ", sideBar='" + sideBar + '\'' +
                ", domainLinkData='" + domainLinkData + '\'' +
                ", rightSidebar='" + rightSidebar + '\'' +
                ", breadCrumb='" + breadCrumb + '\'' +
                ", menu='" + menu + '\'' +
                ", requestURL='" + requestURL + '\'' +
                ", appId=" + appId +
                ", updatedDate='" + updatedDate + '\'' +
                ", icon=" + icon +
                '}';
    }
}
