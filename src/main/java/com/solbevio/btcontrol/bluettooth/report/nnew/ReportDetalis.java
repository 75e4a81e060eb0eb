package com.solbevio.btcontrol.bluettooth.report.nnew;

import java.util.ArrayList;
import java.util.List;

/**
 * The health report of one weighing: score, age and date texts, the role's head picture, the
 * measures, and for an eight-electrode scale the ten segment items (fat of left hand, right
 * hand, left foot, right foot, trunk, then muscle of the same).
 */
public class ReportDetalis {
    private String score;
    private String age;
    private String date;
    private String headPath;
    private ArrayList<ReportTargetItem> targetItems;
    private boolean haveRn8;
    private List<Rn8Item> rn8Items;

    public ReportDetalis() {
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public ArrayList<ReportTargetItem> getTargetItems() {
        return targetItems;
    }

    public void setTargetItems(ArrayList<ReportTargetItem> targetItems) {
        this.targetItems = targetItems;
    }

    public boolean isHaveRn8() {
        return haveRn8;
    }

    public void setHaveRn8(boolean haveRn8) {
        this.haveRn8 = haveRn8;
    }

    public List<Rn8Item> getRn8Items() {
        return rn8Items;
    }

    public void setRn8Items(List<Rn8Item> rn8Items) {
        this.rn8Items = rn8Items;
    }
}
