/*
 * Holds one hot search word with its id and two colour strings, and treats two entries as equal
 * when their names match.
 */
package com.garrilix.yundong.Bean;

public class SearchHotWordsData {

    /**
     * id : 1
     * name : 分解放假阿森纳快电费
     * background : #F3D22F
     * fontColor : #FF10A2
     */

    private int id;
    private String name;
    private String background;
    private String fontColor;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SearchHotWordsData) {
            SearchHotWordsData hotWordsData = (SearchHotWordsData) obj;
            return this.name.equals(hotWordsData.name);
        }
        return false;
    }

    public String getBackground() {
        return background;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
