/*
 * Holds eleven string fields, each with its own setter and getter that store and return the value
 * unchanged, plus a toString that prints all of them for logging.
 */
package com.ms.mscalendar.database;

public class Yjdata {
    /**
     * No initializers, so every field starts null and its getter returns null until the matching
     * setter runs.
     */
    private String y;
    private String pzbj;
    private String j;
    private String jsyq;
    private String xsyj;
    private String wx;
    private String cs;
    private String zhishen;
    private String jianchu;
    private String stars28;
    private String taishen;

    @Override
    public String toString() {
        // Prints the fields in a fixed order that puts j before pzbj, unlike the declarations. A
        // field that was never set shows as the text null inside quotes, so a fresh instance
        // begins Yjdata{y='null', j='null'.
        return "Yjdata{" +
                "y='" + y + '\'' +
                ", j='" + j + '\'' +
                ", pzbj='" + pzbj + '\'' +
                ", jsyq='" + jsyq + '\'' +
                ", xsyj='" + xsyj + '\'' +
                ", wx='" + wx + '\'' +
                ", cs='" + cs + '\'' +
                ", zhishen='" + zhishen + '\'' +
                ", jianchu='" + jianchu + '\'' +
                ", stars28='" + stars28 + '\'' +
                ", taishen='" + taishen + '\'' +
                '}';
    }

    /**
     * Accepts null or empty text without checks, and the getter hands back exactly that value.
     */
    public void setZhishen(String zhishen) {
        this.zhishen = zhishen;
    }

    public void setJianchu(String jianchu) {
        this.jianchu = jianchu;
    }

    public void setStars28(String stars28) {
        this.stars28 = stars28;
    }

    public void setTaishen(String taishen) {
        this.taishen = taishen;
    }

    public String getZhishen() {
        return zhishen;
    }

    public String getJianchu() {
        return jianchu;
    }

    public String getStars28() {
        return stars28;
    }

    public String getTaishen() {
        return taishen;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getCs() {
        return cs;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWx() {
        return wx;
    }

    /**
     * Setters are independent of each other; nothing requires them to be called in any order or
     * all together.
     */
    public void setY(String y) {
        this.y = y;
    }

    public void setJsyq(String jsyq) {
        this.jsyq = jsyq;
    }

    public void setXsyj(String xsyj) {
        this.xsyj = xsyj;
    }

    public String getJsyq() {
        return jsyq;
    }

    public String getXsyj() {
        return xsyj;
    }

    public void setJ(String j) {
        this.j = j;
    }

    public void setPzbj(String pzbj) {
        this.pzbj = pzbj;
    }

    public String getY() {
        return y;
    }

    public String getJ() {
        return j;
    }

    public String getPzbj() {
        return pzbj;
    }
}
