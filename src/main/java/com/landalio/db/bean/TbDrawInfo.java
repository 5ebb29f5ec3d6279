/*
 * Represents one map drawing, a mark, line or area chosen by its type byte, stored as a row whose
 * points and labels are lazily loaded to-many relations. Constructors build a drawing from
 * explicit values, from a DrawType for a new drawing, from an import bean that keeps the stored
 * id, or from shared beans whose title and description are AES-decrypted with the user's key.
 * Relation getters need a DaoSession; the getDao variants and deleteRelate attach a fresh one from
 * DaoAppHelper when none is set. removePoint stages points in mRemoveList until
 * deleteAllRemovePoint deletes them.
 */
package com.landalio.db.bean;

import com.landalio.bean.DataExpImpDraw;
import com.landalio.bean.ShareDrawBaseBean;
import com.landalio.bean.ShareDrawMarkBean;
import com.landalio.db.dao.DaoSession;
import com.landalio.db.dao.TbDrawInfoDao;
import com.landalio.db.dao.TbDrawLabelDao;
import com.landalio.db.dao.TbPointDao;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;
import com.landalio.enums.DrawFrom;
import com.landalio.enums.DrawType;
import com.landalio.enums.ResDrawIcon;
import com.landalio.enums.StateRow;
import com.landalio.manager.MapOptionConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreMkConfig;
import com.landalio.sp.SharePreUserConfig;
import com.base.core.AbsBaseApplication;
import com.base.units.AESHelper;
import com.base.units.StringUtil;
import com.lib.map.base.MapConfig;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.FormatMapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;

public class TbDrawInfo implements Serializable, ITbOrder, IDbRelation {
    private static final long serialVersionUID = 1L;

    public TbDrawInfo() {
    }

    /**
     * Stores each argument into the matching field, with resDrawIcon going into resDrawIconValue;
     * because field initializers run first, the isShowMargin and colorBlock defaults are replaced
     * here by the values passed in.
     */
    public TbDrawInfo(String id,String cId, String title, String desc, byte type, boolean isShowMargin, float radiusM, byte state, long createTime, long updateTime, int resDrawIcon, String fromId, String shareId, int fromType, boolean isHide, boolean isAbbreviation, boolean isNotShowTotalValue, int colorBlock) {
        this.id = id;
        this.cId = cId;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.isShowMargin = isShowMargin;
        this.radiusM = radiusM;
        this.state = state;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.resDrawIconValue = resDrawIcon;
        this.fromId = fromId;
        this.shareId = shareId;
        this.fromType = fromType;
        this.isHide = isHide;
        this.isAbbreviation = isAbbreviation;
        this.isNotShowTotalValue = isNotShowTotalValue;
        this.colorBlock = colorBlock;
    }

    /**
     * Builds a new drawing: fresh UUID id, cId from SharePreAppConfig, empty title and description
     * so getDefaultNewTitle supplies a name, radius 0, state ON_CREATE, both times equal to time,
     * default icon, origin MAP, not hidden, and the last colour kept by SharePreMkConfig.
     */
    public TbDrawInfo(DrawType type, long time) {
        this(UUID.randomUUID().toString(), SharePreAppConfig.getInstance().getRandomIds(), "", "", type.getValue(), MapConfig.showSideDistance, 0, StateRow.ON_CREATE.getValue(), time, time, ResDrawIcon.DEFAULT.getValue(), "", "", DrawFrom.MAP.getValue(), false,
                false,
                false,
                SharePreMkConfig.getInstance().getColorLastTime()
        );
    }

    /**
     * Copies every field from the import bean, including its id, so the relation queries keyed by
     * id look up points and labels under that same id; no session is attached yet.
     */
    public TbDrawInfo(final DataExpImpDraw draw) {
        this.id = draw.getId();
        this.cId = draw.getCi();
        this.title = draw.getTi();
        this.desc = draw.getDi();
        this.type = draw.getDt();
        this.isShowMargin = draw.isIm();
        this.radiusM = draw.getRm();
        this.state = draw.getSs();
        this.createTime = draw.getCt();
        this.updateTime = draw.getTt();
        this.resDrawIconValue = draw.getRi();
        this.fromId = draw.getFi();
        this.shareId = draw.getSi();
        this.fromType = draw.getFt();
        this.isHide = draw.isIh();
        this.isAbbreviation = draw.isIab();
        this.isNotShowTotalValue = draw.isIns();
        this.colorBlock = draw.getCb();
    }

    /**
     * Builds a received share without mark data: title and description are decrypted with the
     * user's AES key, a new UUID is generated as id, fromId comes from the bean, shareId stays
     * empty, origin is SHARE, radius 0 and icon default.
     */
    public TbDrawInfo(ShareDrawBaseBean baseBean, long time) {
        this(UUID.randomUUID().toString(), SharePreAppConfig.getInstance().getRandomIds(), AESHelper.getInstance().decrypt(baseBean.getTitle(), SharePreUserConfig.getInstance().getAesKey()), AESHelper.getInstance().decrypt(baseBean.getDesc(), SharePreUserConfig.getInstance().getAesKey()), baseBean.getType(), MapConfig.showSideDistance, 0, StateRow.ON_CREATE.getValue(), time, time, ResDrawIcon.DEFAULT.getValue(), baseBean.getFromId(), "", DrawFrom.SHARE.getValue(), false,
                baseBean.isAbbreviation(),
                baseBean.isNotShowTotalValue(),
                baseBean.getColorBlock());
    }

    /**
     * Same as the two-argument share constructor except that radius and icon value come from the
     * mark bean instead of 0 and the default icon.
     */
    public TbDrawInfo(ShareDrawBaseBean baseBean, ShareDrawMarkBean markBean, long time) {
        this(UUID.randomUUID().toString(), SharePreAppConfig.getInstance().getRandomIds(), AESHelper.getInstance().decrypt(baseBean.getTitle(), SharePreUserConfig.getInstance().getAesKey()), AESHelper.getInstance().decrypt(baseBean.getDesc(), SharePreUserConfig.getInstance().getAesKey()),
                baseBean.getType(),
                MapConfig.showSideDistance,
                markBean.getR(),
                StateRow.ON_CREATE.getValue(),
                time,
                time,
                markBean.getIc(),
                baseBean.getFromId(),
                "",
                DrawFrom.SHARE.getValue(),
                false,
                baseBean.isAbbreviation(),
                baseBean.isNotShowTotalValue(),
                baseBean.getColorBlock());
    }

    /**
     * The session is attached first so that delete() at the end finds myDao; children go before
     * the drawing, points then labels. The lists come from the relation cache, so if they were
     * loaded earlier, rows added since are not seen here.
     */
    public void deleteRelate() {
        if (null == daoSession) {
            __setDaoSession(DaoAppHelper.getInstance().getNewDaoSession());
        }
        for (TbPoint point : getDaoPointList()) {
            point.deleteRelate();
        }
        for (TbDrawLabel label : getDaoDrawLabelList()) {
            label.deleteRelate();
        }
        this.delete();
    }

    /**
     * Key for the point and label relation queries; changing it after the lists are loaded leaves
     * the caches holding the old id's rows.
     */
    private String id;

    private String cId;

    private String title;
    private String desc;

    /**
     * Compared against DrawType values in getDefaultNewTitle; a value matching none of MARK, LINE
     * or AREA gets no default title.
     */
    private byte type;

    /**
     * Reads MapConfig.showSideDistance when the object is created, so later changes to that flag
     * do not reach existing drawings.
     */
    private boolean isShowMargin = MapConfig.showSideDistance;
    /**
     * Metres, as getKmRadius divides it by 1000; the new-drawing and plain share constructors set
     * it to 0.
     */
    private float radiusM;
    /**
     * Holds a StateRow value as a byte; every constructor except the import one starts it at
     * ON_CREATE.
     */
    private byte state;
    private long createTime;
    private long updateTime;


    /**
     * @see ResDrawIcon
     */
    private int resDrawIconValue;


    private String fromId;

    /**
     * 分享来源id
     */
    private String shareId;

    /**
     * 来源类型
     *
     * @see DrawFrom
     */
    private int fromType;

    /**
     * 图形是否隐藏
     */
    private boolean isHide;

    /**
     * 哪些信息需要缩略显示
     */
    private boolean isAbbreviation;

    private boolean isNotShowTotalValue;

    /**
     * 主背景
     */
    private int colorBlock = MapOptionConfig.polygonColor;

    /**
     * Cached point rows; null means not loaded yet, and resetPointList sets it back to null to
     * force a new query.
     */
    private List<TbPoint> pointList;

    /**
     * Cached label rows, with the same null-means-unloaded rule as pointList.
     */
    private List<TbDrawLabel> drawLabelList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TbDrawInfoDao myDao;



    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte getType() {
        return this.type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public boolean getIsShowMargin() {
        return this.isShowMargin;
    }

    public void setIsShowMargin(boolean isShowMargin) {
        this.isShowMargin = isShowMargin;
    }

    public float getRadiusM() {
        return this.radiusM;
    }

    public void setRadiusM(float radiusM) {
        this.radiusM = radiusM;
    }

    public byte getState() {
        return this.state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setState(StateRow row) {
        setState(row.getValue());
    }

    public int getResDrawIconValue() {
        return resDrawIconValue;
    }

    public void setResDrawIconValue(int resDrawIconValue) {
        this.resDrawIconValue = resDrawIconValue;
    }

    /**
     * Stores the enum's int value; getResDrawIconValue returns that int, not the enum.
     */
    public void setResDrawIcon(ResDrawIcon resDrawIcon) {
        this.resDrawIconValue = resDrawIcon.getValue();
    }

    /**
     * Loads labels on first call and caches them. The query runs outside the lock, so two threads
     * may both query, but the synchronized re-check keeps only the first result. Throws
     * DaoException when no session is set; getDaoDrawLabelList attaches one first.
     */
    public List<TbDrawLabel> getDrawLabelList() {
        if (drawLabelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbDrawLabelDao targetDao = daoSession.getTbDrawLabelDao();
            List<TbDrawLabel> drawLabelListNew = targetDao
                    ._queryTbDrawInfo_DrawLabelList(id);
            synchronized (this) {
                if (drawLabelList == null) {
                    drawLabelList = drawLabelListNew;
                }
            }
        }
        return drawLabelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDrawLabelList() {
        drawLabelList = null;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getIsHide() {
        return this.isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean getIsAbbreviation() {
        return this.isAbbreviation;
    }

    public void setIsAbbreviation(boolean isAbbreviation) {
        this.isAbbreviation = isAbbreviation;
    }

    /**
     * Formats createTime, not updateTime, so edits do not change the shown date.
     */
    public String getDateTimes() {
        return FormatMapUtil.formatTime(createTime);
    }

    /**
     * Builds a new list on each call, one OLatLng per point in cached order; points staged by
     * removePoint are already gone from it.
     */
    public List<OLatLng> getPositionPointList() {
        List<OLatLng> oLatLngList = new ArrayList<>();
        for (TbPoint point : getDaoPointList()) {
            oLatLngList.add(point.getLatLng());
        }
        return oLatLngList;
    }

    /**
     * Only an empty title, by StringUtil.isEmpty2, is replaced with the localized name for mark,
     * line or area; the name is returned, not stored, so title stays empty. Any other type returns
     * the empty title unchanged.
     */
    public String getDefaultNewTitle() {
        if (StringUtil.isEmpty2(title)) {
            if (getType() == DrawType.MARK.getValue()) {
                return AbsBaseApplication.getApp().getString(R.string.new_mark);
            } else if (getType() == DrawType.LINE.getValue()) {
                return AbsBaseApplication.getApp().getString(R.string.new_line);
            } else if (getType() == DrawType.AREA.getValue()) {
                return AbsBaseApplication.getApp().getString(R.string.new_area);
            }
        }
        return title;
    }

    public boolean getIsNotShowTotalValue() {
        return this.isNotShowTotalValue;
    }

    public void setIsNotShowTotalValue(boolean isNotShowTotalValue) {
        this.isNotShowTotalValue = isNotShowTotalValue;
    }

    /**
     * @return 单位 km
     */
    public float getKmRadius() {
        // Converts metres to kilometres, for example 2500 m gives 2.5.
        return radiusM / 1000.0f;
    }

    public int getColorBlock() {
        return this.colorBlock;
    }

    public void setColorBlock(int colorBlock) {
        this.colorBlock = colorBlock;
    }


    /**
     * Only indexes below the current size pass; the point is marked PRE_REMOVE, kept in
     * mRemoveList and dropped from the cached list, but nothing is deleted yet. With three points,
     * removePoint(1) leaves the first and third in the list.
     */
    public void removePoint(int index) {
        if (index < getDaoPointList().size()) {
            TbPoint point = getDaoPointList().get(index);
            point.setState(StateRow.PRE_REMOVE.getValue());
            mRemoveList.add(point);
            getDaoPointList().remove(index);
        }
    }

    /**
     * Calls deleteRelate on each staged point and then empties the list, so a second call does
     * nothing.
     */
    public void deleteAllRemovePoint() {
        for (TbPoint point : this.mRemoveList) {
            point.deleteRelate();
        }
        mRemoveList.clear();

    }

    /**
     * Points taken off by removePoint that await deleteAllRemovePoint; held by this object,
     * separate from the cached pointList.
     */
    private List<TbPoint> mRemoveList = new ArrayList<>();

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TbPoint> getPointList() {
        // Same lazy, double-checked load as getDrawLabelList, keyed by id; the returned list is
        // the cache itself, so removePoint's edits show in later calls until resetPointList.
        if (pointList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbPointDao targetDao = daoSession.getTbPointDao();
            List<TbPoint> pointListNew = targetDao._queryTbDrawInfo_PointList(id);
            synchronized (this) {
                if (pointList == null) {
                    pointList = pointListNew;
                }
            }
        }
        return pointList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPointList() {
        pointList = null;
    }

    /**
     * Attaches a new session from DaoAppHelper when none is set, which also sets myDao, so
     * getPointList does not throw its detached-entity exception.
     */
    public List<TbPoint> getDaoPointList() {
        if (null == daoSession) {
            __setDaoSession(DaoAppHelper.getInstance().getNewDaoSession());
        }
        return this.getPointList();
    }

    public List<TbDrawLabel> getDaoDrawLabelList() {
        if (null == daoSession) {
            __setDaoSession(DaoAppHelper.getInstance().getNewDaoSession());
        }
        return this.getDrawLabelList();
    }

    public String getCId() {
        return this.cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Deletes only this row, without its points and labels; deleteRelate removes those first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Passing null clears both the session and myDao, after which delete, refresh, update and any
     * relation load not yet cached throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbDrawInfoDao() : null;
    }
}
