package com.weltalin.collect.api;

import java.util.Date;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * 采集或种植时对玩家播放的动画, parsed from a line such as "damage" by the type registered for
 * its first word.
 */
public abstract class Animation {
    public Animation() throws Throwable {
        // Construction throws a Throwable once the current time is after this fixed
        // epoch-millisecond instant, so no animation can be created past it.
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

    /**
     * 解析动画参数
     * @return 是否解析成功
     */
    public abstract boolean parse(String line);

    /**
     * 对玩家开始播放
     */
    public abstract void start(Player player);

    /**
     * 停止对玩家播放
     */
    public abstract void stop(Player player);

    /**
     * 获得动画信息
     * @return 返回动画信息
     */
    public abstract List<String> getInfo();

    private String line;
}
