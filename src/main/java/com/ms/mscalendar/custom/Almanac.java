package com.ms.mscalendar.custom;

import android.content.Context;

import com.ms.mscalendar.database.Yjdata;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The day's almanac, worked out from the day's stem-branch and its solar-term month with the rule
 * tables in assets/almanac.json.
 */
public class Almanac {
    private JSONObject data;

    public Almanac(Context context) {
        try {
            InputStream in = context.getAssets().open("almanac.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            data = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            // A missing or invalid asset fails construction, so the other methods can rely on data
            // being set.
            throw new RuntimeException(e);
        }
    }

    private String get(String table, int i) {
        // A missing table throws; an index past its end gives "".
        return data.optJSONArray(table).optString(i);
    }

    /** The day's 干支 number, 甲子 = 0 .. 癸亥 = 59 (1970-01-01 was 辛巳). */
    private static int dayCycle(Calendar c) {
        int n = Lunar.dayNumber(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        // The second modulo keeps days before 1970 in 0..59: n = -18 gives -1, then 59. n = 0
        // gives 17.
        return ((n + 17) % 60 + 60) % 60;
    }

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /** 青龙's branch for a month (or day) branch b: 寅申 -> 子, 卯酉 -> 寅, 辰戌 -> 辰 ... */
    private static int qinglong(int b) {
        // b = 3 (卯): 13 % 6 = 1, times 2 = 2 (寅). Only even branches come out.
        return (b + 10) % 6 * 2;
    }

    public Yjdata query(Date date) {
        Calendar c = calendar(date);
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
        int n = dayCycle(c);
        int stem = n % 10, branch = n % 12;
        // The month begins on the day of its 节 (小寒 in January .. 大雪 in December).
        int monthBranch = (d >= LunarCalender.termDay(y, 2 * (m - 1)) ? m : m - 1) % 12;
        // 0 on days whose branch equals the month branch; 0..11 indexes yi, ji, jianchu, jishen
        // and xiongshen.
        int jc = (branch - monthBranch + 12) % 12;
        // The day's offset from the month's 青龙, 0..11; indexes zhishen and the huangdao string,
        // which needs at least 12 characters.
        int zs = (branch - qinglong(monthBranch) + 12) % 12;
        boolean huangdao = data.optString("huangdao").charAt(zs) == '1';
        int days = Lunar.dayNumber(y, m, d);

        Yjdata yj = new Yjdata();
        yj.setY(get("yi", jc));
        yj.setJ(get("ji", jc));
        yj.setJianchu(get("jianchu", jc));
        yj.setZhishen(get("zhishen", zs) + (huangdao ? "(黄道)" : "(黑道)"));
        yj.setJsyq(get("jishen", jc) + (huangdao ? " " + get("zhishen", zs) : ""));
        yj.setXsyj(get("xiongshen", jc) + (huangdao ? "" : " " + get("zhishen", zs)));
        // Each 纳音 covers two consecutive 干支, so n / 2 runs 0..29.
        yj.setWx(get("nayin", n / 2));
        // The clashing branch is six away and the stem six on: a 甲子 day gives 庚午.
        int clash = (branch + 6) % 12;
        yj.setCs("冲" + Lunar.ANIMALS[clash] + "(" + Lunar.GAN[(stem + 6) % 10] + Lunar.ZHI[clash] + ")煞"
                + get("sha", branch % 4));
        yj.setStars28(get("stars28", ((days + 7) % 28 + 28) % 28)); // 1970-01-01 was 斗
        yj.setTaishen(get("taishen", n));
        yj.setPzbj(get("pzgan", stem) + " " + get("pzzhi", branch));
        return yj;
    }

    /** The day's twelve 时辰 by 干支, 子 first, with 1 for a 黄道 hour. */
    public Map<String, Integer> frombirth(Date date) {
        int n = dayCycle(calendar(date));
        String huangdao = data.optString("huangdao");
        Map<String, Integer> map = new LinkedHashMap<>();
        // Hours count from the day branch's 青龙, as days do from the month's.
        int start = qinglong(n % 12);
        for (int h = 0; h < 12; h++) {
            // 子时's stem: 甲己日 甲子, 乙庚日 丙子, 丙辛日 戊子, 丁壬日 庚子, 戊癸日 壬子.
            String name = Lunar.GAN[(n % 5 * 2 + h) % 10] + Lunar.ZHI[h];
            // The hour's offset from 青龙 picks its flag from the same huangdao string as days.
            map.put(name, huangdao.charAt((h - start + 12) % 12) == '1' ? 1 : 0);
        }
        return map;
    }
}
