/*
 * Holds one cached ad row from the ad_cache_info table and supplies that table's create and drop
 * SQL to DbOpenHelper. fromCursor builds an instance from a query cursor, decrypting the stored
 * material column and turning the integer support_combine into a boolean. reportLoss builds a loss
 * notification from the row's prices and sends it to lossUrl through TrackUrlReporter.
 */
package com.calrizo.db.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.calrizo.ad.cache.TrackUrlReporter;
import com.calrizo.biz.utils.TimeUtils;
import com.calrizo.biz.utils.UrlBuilder;
import com.calrizo.crypto.CryptoUtils;

public class AdCacheInfo {

    private String adId;
    private String posId;
    private String material;
    private String adType;
    /**
     * Compared in reportLoss against TimeUtils.now(); fromCursor fills it from expires_time.
     */
    private long expiresTime;
    private long createTime;
    private String tag;
    private int bidPrice;
    private int lossPrice;
    private String lossUrl;
    private String adExtraInfo;
    /**
     * Raw integer from the state column, not interpreted anywhere in this class.
     */
    private int state;
    private boolean supportCombine;


    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row. Each
     * column is looked up by name, and a missing one (index -1) leaves its field at the default,
     * such as null or 0. Any exception, including one from decryption, discards the partly filled
     * object and returns null.
     */
    public static AdCacheInfo fromCursor(Cursor cursor) {
        if (cursor == null) return null;
        try {
            int ad_Id = cursor.getColumnIndex("ad_id");
            int pos_Id = cursor.getColumnIndex("pos_id");
            int materia = cursor.getColumnIndex("material");
            int ad_Type = cursor.getColumnIndex("ad_type");
            int expires_Time = cursor.getColumnIndex("expires_time");
            int create_Time = cursor.getColumnIndex("create_time");
            int ta = cursor.getColumnIndex("tag");
            int bid_Price = cursor.getColumnIndex("bid_price");
            int loss_Price = cursor.getColumnIndex("loss_price");
            int loss_Url = cursor.getColumnIndex("loss_url");
            int ad_Extra_Info = cursor.getColumnIndex("ad_extra_info");
            int sta = cursor.getColumnIndex("state");
            int support_Combine = cursor.getColumnIndex("support_combine");

            AdCacheInfo adInfo = new AdCacheInfo();
            if (ad_Id != -1) {
                adInfo.setAdId(cursor.getString(ad_Id));
            }
            if (pos_Id != -1) {
                adInfo.setPosId(cursor.getString(pos_Id));
            }
            if (materia != -1) {
                String encrypData = cursor.getString(materia);
                // A null material stays null instead of being passed to decrypt.
                if (encrypData != null) {
                    String material = CryptoUtils.decrypt(encrypData, "YOUR_MATERIAL_KEY");
                    adInfo.setMaterial(material);
                }
            }
            if (ad_Type != -1) {
                adInfo.setAdType(cursor.getString(ad_Type));
            }
            if (expires_Time != -1) {
                adInfo.setExpiresTime(cursor.getLong(expires_Time));
            }
            if (create_Time != -1) {
                adInfo.setCreateTime(cursor.getLong(create_Time));
            }
            if (ta != -1) {
                adInfo.setTag(cursor.getString(ta));
            }
            if (bid_Price != -1) {
                adInfo.setBidPrice(cursor.getInt(bid_Price));
            }
            if (loss_Price != -1) {
                adInfo.setLossPrice(cursor.getInt(loss_Price));
            }
            if (loss_Url != -1) {
                adInfo.setLossUrl(cursor.getString(loss_Url));
            }
            if (ad_Extra_Info != -1) {
                adInfo.setAdExtraInfo(cursor.getString(ad_Extra_Info));
            }
            if (sta != -1) {
                adInfo.setState(cursor.getInt(sta));
            }
            if (support_Combine != -1) {
                adInfo.setSupportCombine(cursor.getInt(support_Combine));
            }
            return adInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAdId() {
        return adId;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getMaterial() {
        return material;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }


    public String getTag() {
        return tag;
    }

    public String getAdExtraInfo() {
        return adExtraInfo;
    }

    public void setLossPrice(int lossPrice) {
        this.lossPrice = lossPrice;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only 1 maps to true; 0, 2 or -1 all give false.
     */
    public void setSupportCombine(int supportCombine) {
        this.supportCombine = (supportCombine == 1);
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public boolean isSupportCombine() {
        return supportCombine;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setLossUrl(String lossUrl) {
        this.lossUrl = lossUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdExtraInfo(String adExtraInfo) {
        this.adExtraInfo = adExtraInfo;
    }

    /**
     * ad_id is the primary key, so DbManager.bulkInsert's replace overwrites an existing row with
     * the same ad_id. SQLite does not enforce the text(32) lengths.
     */
    public static String createTableSql() {
        return "create table ad_cache_info (ad_id text(32) PRIMARY KEY,pos_id text(32),material text,ad_type text(32),expires_time integer,create_time integer,tag text(32),bid_price integer,loss_price integer,loss_url text(32),ad_extra_info text(32),state integer,support_combine integer)";
    }

    /**
     * Run in onUpgrade just before createTableSql recreates the table.
     */
    public static String dropTableSql() {
        return "drop table ad_cache_info";
    }

    /**
     * Does nothing without a lossUrl. Otherwise it reports only while now is at most 600 units
     * past expiresTime, in whatever unit TimeUtils.now and the stored times share. For example,
     * with expiresTime 1000, now 1500 gives 1600 >= 1500 and reports, while now 1700 is skipped.
     */
    public void reportLoss() {
        if (TextUtils.isEmpty(lossUrl)) {
            return;
        }
        long now = TimeUtils.now();
        if (expiresTime + 10 * 60 >= now) {
            int tmpLossPrice = lossPrice;
            int localMax = bidPrice;
            // The flag is 1 only when lossPrice exceeds bidPrice: lossPrice 120 against bidPrice
            // 100 gives 1, while equal prices of 100 give 0.
            int isWin = tmpLossPrice > localMax ? 1 : 0;
            String tempUrl = UrlBuilder.build(lossUrl, tmpLossPrice, isWin, null);
            TrackUrlReporter.getInstance().reportUrl(tempUrl, false);
        }
    }

    @Override
    public String toString() {
        return "ad_id: "
                + adId
                + ", pos_id: "
                + posId
                + ", material: "
                + material
                + ", ad_type: "
                + adType
                + ", expires_time: "
                + expiresTime
                + ", create_time: "
                + createTime
                + ", tag: "
                + tag
                + ", bid_price: "
                + bidPrice
                + ", loss_price: "
                + lossPrice
                + ", loss_url: "
                + lossUrl
                + ", ad_extra_info: "
                + adExtraInfo
                + ", state: "
                + state
                + ", support_combine: "
                + supportCombine;
    }

}
