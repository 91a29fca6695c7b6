package com.ms.mscalendar.custom;

import static org.junit.Assert.assertEquals;

import com.ms.mscalendar.database.Yjdata;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlmanacTest {
    /**
     * m is 1-based here and becomes Calendar's 0-based month. clear() leaves the time at local
     * midnight.
     */
    private static Yjdata day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        // A new Almanac is built for each call, using the application as its context.
        return new Almanac(RuntimeEnvironment.getApplication()).query(c.getTime());
    }

    @Test
    public void dayStemBranchDrivesTheTables() {
        Yjdata yj = day(2024, 2, 10); // 甲辰 day in the 寅 month
        assertEquals("覆灯火 冲狗(庚戌)煞南 氐土貉 门鸡栖房内东 甲不开仓财物耗散 辰不哭泣必主重丧",
                yj.getWx() + " " + yj.getCs() + " " + yj.getStars28() + " " + yj.getTaishen() + " " + yj.getPzbj());
        assertEquals("满 金匮(黄道) 祈福 祭祀 开市 纳财 结网 / 栽种 安葬 上任 求医",
                yj.getJianchu() + " " + yj.getZhishen() + " " + yj.getY() + " / " + yj.getJ());
        assertEquals("戊不受田田主不祥 午不苫盖屋主更张", day(2000, 1, 1).getPzbj()); // 戊午
        assertEquals("甲不开仓财物耗散 子不问卜自惹祸殃", day(1949, 10, 1).getPzbj()); // 甲子
        assertEquals("房床门房内西 房床炉房内中", day(1901, 1, 25).getTaishen() + " " + day(1901, 1, 30).getTaishen()); // 癸卯, 戊申
    }

    @Test
    public void monthChangesAtTheJieDay() {
        // 立春 2026-02-04: 建除 repeats on the 节 day, 值神 restarts from the new month's 青龙
        Yjdata before = day(2026, 2, 3), at = day(2026, 2, 4), after = day(2026, 2, 5);
        assertEquals("危 司命(黄道)", before.getJianchu() + " " + before.getZhishen());
        // Compared with the day before, 建除 stays 危 while 值神 moves on.
        assertEquals("危 玄武(黑道) 游祸 玄武", at.getJianchu() + " " + at.getZhishen() + " " + at.getXsyj());
        // From the next day on, 建除 advances again: 危 is followed by 成.
        assertEquals("成 司命(黄道) 三合 天喜 天医 司命", after.getJianchu() + " " + after.getZhishen() + " " + after.getJsyq());
    }
}
