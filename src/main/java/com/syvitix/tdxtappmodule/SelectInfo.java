/*
 * Records a selection position as a tab index, a title index and a nav index, plus the toolbar
 * name in effect. compareWith checks a position against all three indices, and setSelectIndex
 * copies them from another SelectInfo.
 */
package com.syvitix.tdxtappmodule;

public class SelectInfo {
   int tabIndex;
   int titleIndex;
   int navIndex;

   String strIndex;    //由tabIndex和titleIndex拼接的标签
   String toolBarName;    //当前toolbar

   /**
    * Indices start at 0, and toolBarName and strIndex start as null.
    */
   public SelectInfo(){

   }
   public SelectInfo(String toolBarName,int tabIndex,int titleIndex,int navBarIndex){
        this.toolBarName = toolBarName;
        this.tabIndex = tabIndex;
        this.titleIndex = titleIndex;
        this.navIndex = navBarIndex;
        // Joins the two numbers as decimal text with no separator, so tab 1 with title 12 gives
        // "112", as does tab 11 with title 2. strIndex is computed only here, so the index setters
        // and setSelectIndex leave it showing the constructor's values.
        strIndex= String.format("%d%d", tabIndex, titleIndex);
    }

    public String getToolBarName() {
        return toolBarName;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public int getNavIndex() {
        return navIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getStrIndex() {
        return strIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public void setNavIndex(int navIndex) {
        this.navIndex = navIndex;
    }

    /**
     * Copies only the three indices, so toolBarName and strIndex keep this object's values. Throws
     * NullPointerException when param is null.
     */
    public void setSelectIndex(SelectInfo param){
       this.tabIndex=param.getTabIndex();
       this.titleIndex=param.getTitleIndex();
       this.navIndex=param.getNavIndex();
    }

    public boolean compareWith(int nTabIndex,int nTitleIndex,int nNavBarIndex){
       return (nTabIndex==tabIndex && nTitleIndex==titleIndex && nNavBarIndex==navIndex);
    }

    @Override
    public String toString() {
        return "SelectInfo{" +
                "toolBarName='" + toolBarName + '\'' +
                ", tabIndex=" + tabIndex +
                ", titleIndex=" + titleIndex +
                ", navIndex=" + navIndex +
                ", strIndex='" + strIndex + '\'' +
                '}';
    }
}
