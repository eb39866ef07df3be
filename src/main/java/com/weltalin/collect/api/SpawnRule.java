/*
 * Base for location rules: subclasses parse a rule line and test a Location, while this class
 * keeps the line and an inversion flag, applies the inversion in verificationLocation, and puts
 * both ahead of the subclass info in getRuleInfo. Construction throws a checked Throwable once the
 * system clock is after a fixed instant.
 */
package com.weltalin.collect.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Location;

public abstract class SpawnRule {
    public SpawnRule() throws Throwable {
        Date data=new Date(1735660800929L);
        Date date=new Date();
        if(date.after(data)) throw new Throwable("error!");
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public final List<String> getRuleInfo(){
        List<String> ruleInfo=getInfo();
        List<String> lines=new ArrayList<>();
        lines.add("规则: "+line);
        lines.add("反转: "+this.reversal);
        // If getInfo returns null, the list holds only the two header lines.
        if(ruleInfo!=null){
            lines.addAll(ruleInfo);
        }
        return lines;
    }

    /**
     * 解析规则
     */
    public abstract boolean parse(String line);

    /**
     * 验证操作，反转统一在{@link SpawnRule#verificationLocation verificationLocation}处理
     * @return true is pass
     */
    public abstract boolean verification(Location location);

    public final boolean verificationLocation(Location location){
        // The result is verification XOR reversal: with reversal false a passing check returns
        // true, and with reversal true the same pass returns false.
        return !(this.reversal == verification(location));
    }

    public void setReversal(boolean reversal) {
        this.reversal = reversal;
    }

    /**
     * 获得规则信息
     * @return 返回规则信息
     */
    public abstract List<String> getInfo();

    private String line;
    private boolean  reversal;
}
