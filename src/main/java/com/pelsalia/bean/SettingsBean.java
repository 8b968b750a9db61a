/*
 * Holds one snapshot of settings as a plain mutable bean: three display flags, two article-screen
 * toggles, four fragment names, a grid icon number, a sync flag and a sign-in string. Values go in
 * through the twelve-argument constructor and can be changed one at a time through the setters.
 * Nothing is validated or derived, so whatever is stored is returned unchanged. Implementing
 * Serializable lets the whole object be written and restored with Java serialization, which needs
 * every field to be serializable, as these primitives and Strings are.
 */
package com.pelsalia.bean;

import java.io.Serializable;

public class SettingsBean implements Serializable {
    private boolean displayProgressFragment;
    private boolean displayBoardFragment;
    private boolean displayFavouritesFragment;
    private boolean enableArticleScrollingToolbar;
    private boolean enableShareArticleButton;
    /**
     * Four names are declared on one line, and each has its own getter and setter; null is stored
     * as given.
     */
    private String homeFragmentName, progressFragmentName, boardFragmentName, favouriteFragmentName;
    /**
     * Stored and returned as a raw int; this class attaches no meaning or range to it.
     */
    private int domainGridIcon;
    private boolean sync;
    private String signIn;

    /**
     * Arguments are assigned strictly by position, with five booleans side by side and four
     * Strings after them. Swapping two values of the same type still compiles and silently stores
     * each value in the other field.
     */
    public SettingsBean(boolean displayProgressFragment, boolean displayBoardFragment, boolean displayFavouritesFragment, boolean enableArticleScrollingToolbar, boolean enableShareArticleButton, String homeFragmentName, String progressFragmentName, String boardFragmentName, String favouriteFragmentName, int domainGridIcon, boolean sync, String signIn) {
        this.displayProgressFragment = displayProgressFragment;
        this.displayBoardFragment = displayBoardFragment;
        this.displayFavouritesFragment = displayFavouritesFragment;
        this.enableArticleScrollingToolbar = enableArticleScrollingToolbar;
        this.enableShareArticleButton = enableShareArticleButton;
        this.homeFragmentName = homeFragmentName;
        this.progressFragmentName = progressFragmentName;
        this.boardFragmentName = boardFragmentName;
        this.favouriteFragmentName = favouriteFragmentName;
        this.domainGridIcon = domainGridIcon;
        this.sync = sync;
        this.signIn = signIn;
    }

    /**
     * Boolean properties use the is-prefix, which the JavaBeans convention pairs with the matching
     * setX setter.
     */
    public boolean isDisplayBoardFragment() {
        return displayBoardFragment;
    }

    public boolean isDisplayFavouritesFragment() {
        return displayFavouritesFragment;
    }

    public boolean isDisplayProgressFragment() {
        return displayProgressFragment;
    }

    public boolean isEnableArticleScrollingToolbar() {
        return enableArticleScrollingToolbar;
    }

    public boolean isEnableShareArticleButton() {
        return enableShareArticleButton;
    }

    public boolean isSync() {
        return sync;
    }

    public String getHomeFragmentName() {
        return homeFragmentName;
    }

    public String getProgressFragmentName() {
        return progressFragmentName;
    }

    public String getBoardFragmentName() {
        return boardFragmentName;
    }

    public String getFavouriteFragmentName() {
        return favouriteFragmentName;
    }

    public int getDomainGridIcon() {
        return domainGridIcon;
    }

    public String getSignIn() {
        return signIn;
    }

    /**
     * Setters overwrite in place with no checks, so every holder of a reference to this instance
     * sees the change.
     */
    public void setBoardFragmentName(String boardFragmentName) {
        this.boardFragmentName = boardFragmentName;
    }

    public void setDisplayBoardFragment(boolean displayBoardFragment) {
        this.displayBoardFragment = displayBoardFragment;
    }

    public void setDisplayFavouritesFragment(boolean displayFavouritesFragment) {
        this.displayFavouritesFragment = displayFavouritesFragment;
    }

    public void setDisplayProgressFragment(boolean displayProgressFragment) {
        this.displayProgressFragment = displayProgressFragment;
    }

    public void setDomainGridIcon(int domainGridIcon) {
        this.domainGridIcon = domainGridIcon;
    }

    public void setEnableArticleScrollingToolbar(boolean enableArticleScrollingToolbar) {
        this.enableArticleScrollingToolbar = enableArticleScrollingToolbar;
    }

    public void setEnableShareArticleButton(boolean enableShareArticleButton) {
        this.enableShareArticleButton = enableShareArticleButton;
    }

    public void setFavouriteFragmentName(String favouriteFragmentName) {
        this.favouriteFragmentName = favouriteFragmentName;
    }

    public void setHomeFragmentName(String homeFragmentName) {
        this.homeFragmentName = homeFragmentName;
    }

    public void setProgressFragmentName(String progressFragmentName) {
        this.progressFragmentName = progressFragmentName;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
