/*
 * Serializable update descriptor holding the latest version number, its info text, and download
 * URLs per device brand with a fallback. getUrl and check both return null unless version is above
 * the installed one. Otherwise they return the URL of the first brand that matches the lowercased
 * Build.BRAND, or fallbackUrl if none matches. getUrl also limits how often it runs through
 * checkUpdateTime.
 */
package dev.ZallaNix.Common;

import android.os.Build;

import java.io.Serializable;

public class Update implements Serializable {
    /**
     * Transient, so it is left out of the serialized form; the constructor points every default
     * URL at it.
     */
    final transient String MARKET_URL="market://details?id=com.example.tides";
    public int version;
    public String info;
    public long checkUpdateTime;
    public long rCheckUpdateInterval;
    public String officialUrl;
    public String fallbackUrl;
    public Brand [] brands;
    public static class Brand implements Serializable{
        String brand;
        String url;
        public Brand(String brand,String url){
            this.brand=brand;
            this.url=url;
        }
    }

    public Update(){
        version=0;
        info="1.优化性能、提高稳定性";
        checkUpdateTime=0;
        // Measured in seconds; the default of 86400 gives one day between checks in getUrl.
        rCheckUpdateInterval=86400;
        officialUrl =MARKET_URL;
        fallbackUrl =MARKET_URL;
        brands =new Brand[]{
                new Brand("huawei",MARKET_URL),
                new Brand("xiaomi",MARKET_URL),
                new Brand("oppo",MARKET_URL),
                new Brand("honor",MARKET_URL),
                new Brand("realme",MARKET_URL),
                new Brand("oneplus",MARKET_URL),
                new Brand("meizu",MARKET_URL),
                new Brand("zte",MARKET_URL),
                new Brand("nubia",MARKET_URL),
                new Brand("redmi",MARKET_URL),
                new Brand("vivo",MARKET_URL)
        };
    }
    public String getInfo(){
        return info;
    }
    public String getUrl(int versionNow){
        // checks at most once per rCheckUpdateInterval seconds
        if (System.currentTimeMillis()-checkUpdateTime >= rCheckUpdateInterval*1000){
            checkUpdateTime=System.currentTimeMillis();
            if (version <= versionNow){
                return null;
            }
            String manufacturer= Build.BRAND.toLowerCase();
            for (Brand e: brands){
                if (e.brand.equals(manufacturer)){
                    return e.url;
                }
            }
            return fallbackUrl;
        }
        return null;
    }
    /**
     * Same lookup as getUrl, but with no interval check and no change to checkUpdateTime.
     */
    public String check(int versionNow){
        if (version <= versionNow){
            return null;
        }
        String manufacturer= Build.BRAND.toLowerCase();
        for (Brand e: brands){
            if (e.brand.equals(manufacturer)){
                return e.url;
            }
        }
        return fallbackUrl;
    }
    public String getOfficialUrl(){
        return officialUrl;
    }
}
