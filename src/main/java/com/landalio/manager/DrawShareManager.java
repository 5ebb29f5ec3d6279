/*
 * Turns a stored draw record into an encrypted share string. toShareString picks a payload bean by
 * draw type (mark, line or area), fills the shared fields of a ShareDrawBaseBean, serializes it
 * with Gson and AES-encrypts the JSON with a key read from SharePreUserConfig. The title and
 * description are encrypted on their own before the whole JSON is encrypted again.
 */
package com.landalio.manager;

import com.landalio.bean.ShareDrawAreaBean;
import com.landalio.bean.ShareDrawBaseBean;
import com.landalio.bean.ShareDrawLineBean;
import com.landalio.bean.ShareDrawMarkBean;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.enums.DrawType;
import com.landalio.sp.SharePreUserConfig;
import com.base.units.AESHelper;
import com.google.gson.Gson;

public class DrawShareManager {

    /**
     * One Gson instance reused for every serialization.
     */
    private Gson gson;

    /**
     * Read once in the private constructor and final, so a key changed in preferences later is not
     * picked up by this singleton.
     */
    private final String key;


    // 实例对象
    private static DrawShareManager instance;

    /**
     * 单例模式,(双重检查)
     */
    public static DrawShareManager getInstance() {
        if (instance == null) {
            synchronized (DrawShareManager.class) {
                if (instance == null) {
                    instance = new DrawShareManager();
                }
            }
        }
        return instance;
    }

    private DrawShareManager() {
        gson = new Gson();
        key = SharePreUserConfig.getInstance().getAesKey();
    }

    /**
     * Returns null for a null record or for a type that is not MARK, LINE or AREA, such as
     * UN_SELECT.
     */
    public String toShareString(TbDrawInfo drawInfo) {
        if (drawInfo == null) {
            return null;
        }
        byte drawType = drawInfo.getType();
        // Type codes compare as bytes: a stored 10 matches MARK, 20 LINE and 30 AREA.
        if (DrawType.MARK.getValue() == drawType) {

            ShareDrawBaseBean<ShareDrawMarkBean> drawMarkBean = new ShareDrawBaseBean<>();
            // 绘制类型与id
            drawMarkBean.setType(drawType);
            drawMarkBean.setId(drawInfo.getId());
            drawMarkBean.setCid(drawInfo.getCId());
            // 绘制名称
            drawMarkBean.setTitle(AESHelper.getInstance().encrypt(drawInfo.getTitle(), key));
            // 摘要
            drawMarkBean.setDesc(AESHelper.getInstance().encrypt(drawInfo.getDesc(), key));
            // 点位来源
            drawMarkBean.setFromId(drawInfo.getFromId());
            // 是否简写
            drawMarkBean.setAbbreviation(drawInfo.getIsAbbreviation());
            drawMarkBean.setNotShowTotalValue(drawInfo.getIsNotShowTotalValue());
            drawMarkBean.setColorBlock(drawInfo.getColorBlock());
            // The type-specific payload is built from the record itself and stored as the bean's D
            // field; the three branches differ only in this bean class.
            ShareDrawMarkBean markBean = new ShareDrawMarkBean(drawInfo);
            drawMarkBean.setD(markBean);

            // This second encryption covers the whole JSON, including the title and description
            // already encrypted above.
            return AESHelper.getInstance().encrypt(gson.toJson(drawMarkBean), key);
        }
        if (DrawType.LINE.getValue() == drawType) {

            ShareDrawBaseBean<ShareDrawLineBean> drawLineBean = new ShareDrawBaseBean<>();

            // 绘制类型与id
            drawLineBean.setType(drawType);
            drawLineBean.setId(drawInfo.getId());
            drawLineBean.setCid(drawInfo.getCId());
            // 绘制名称
            drawLineBean.setTitle(AESHelper.getInstance().encrypt(drawInfo.getTitle(), key));
            // 摘要
            drawLineBean.setDesc(AESHelper.getInstance().encrypt(drawInfo.getDesc(), key));
            // 点位来源
            drawLineBean.setFromId(drawInfo.getFromId());
            // 是否简写
            drawLineBean.setAbbreviation(drawInfo.getIsAbbreviation());
            drawLineBean.setNotShowTotalValue(drawInfo.getIsNotShowTotalValue());
            drawLineBean.setColorBlock(drawInfo.getColorBlock());
            ShareDrawLineBean lineBean = new ShareDrawLineBean(drawInfo);
            drawLineBean.setD(lineBean);
            // json 序列化, aes 加密
            return AESHelper.getInstance().encrypt(gson.toJson(drawLineBean), key);
        }
        if (DrawType.AREA.getValue() == drawType) {

            ShareDrawBaseBean<ShareDrawAreaBean> drawAreaBean = new ShareDrawBaseBean<>();
            // 绘制类型与id
            drawAreaBean.setType(drawType);
            drawAreaBean.setId(drawInfo.getId());
            drawAreaBean.setCid(drawInfo.getCId());
            // 绘制名称
            drawAreaBean.setTitle(AESHelper.getInstance().encrypt(drawInfo.getTitle(), key));
            // 摘要
            drawAreaBean.setDesc(AESHelper.getInstance().encrypt(drawInfo.getDesc(), key));
            // 点位来源
            drawAreaBean.setFromId(drawInfo.getFromId());
            // 是否简写
            drawAreaBean.setAbbreviation(drawInfo.getIsAbbreviation());
            drawAreaBean.setNotShowTotalValue(drawInfo.getIsNotShowTotalValue());
            drawAreaBean.setColorBlock(drawInfo.getColorBlock());
            ShareDrawAreaBean areaBean = new ShareDrawAreaBean(drawInfo);
            drawAreaBean.setD(areaBean);

            return AESHelper.getInstance().encrypt(gson.toJson(drawAreaBean), key);
        }

        return null;
    }
}
