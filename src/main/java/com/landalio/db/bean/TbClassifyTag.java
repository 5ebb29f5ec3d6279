package com.landalio.db.bean;

import com.landalio.db.dao.DaoSession;
import com.landalio.db.dao.TbClassifyLabelsDao;
import com.landalio.db.dao.TbClassifyTagDao;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Tag with a lazily loaded list of labels. Deleting it through deleteRelate removes the labels
 * first and the tag last.
 */
public class TbClassifyTag implements Serializable , ITbOrder , IDbRelation {
    private static final long serialVersionUID = 1L;
    public TbClassifyTag() {
    }

    public TbClassifyTag(String name, int resIcon, String urlIcon, long createTime, long updateTime) {
        this.name = name;
        this.resIcon = resIcon;
        this.urlIcon = urlIcon;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    private String name;

    /**
     * 地址
     */
    private String urlIcon;

    /**
     *
     * 图标
     */
    private int resIcon;

    private long createTime;

    private long updateTime;

    private List<TbClassifyLabels> classifyLabels;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TbClassifyTagDao myDao;

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlIcon() {
        return this.urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public int getResIcon() {
        return this.resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TbClassifyLabels> getClassifyLabels() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // kept, and every later call returns that same list until resetClassifyLabels.
        if (classifyLabels == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbClassifyLabelsDao targetDao = daoSession.getTbClassifyLabelsDao();
            // The lookup key is this tag's name. A renamed tag keeps its cached list until a
            // reset, and only then looks up labels under the new name.
            List<TbClassifyLabels> classifyLabelsNew = targetDao
                    ._queryTbClassifyTag_ClassifyLabels(name);
            synchronized (this) {
                if (classifyLabels == null) {
                    classifyLabels = classifyLabelsNew;
                }
            }
        }
        return classifyLabels;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetClassifyLabels() {
        // Synchronized on the same monitor that guards the assignment in getClassifyLabels.
        classifyLabels = null;
    }

    /**
     * A detached tag is first given a fresh session, because both getClassifyLabels and delete
     * throw DaoException without one. A session that is already attached is kept as is.
     */
    public void deleteRelate(){
        if(null == daoSession) {
            __setDaoSession(DaoAppHelper.getInstance().getNewDaoSession());
        }
        for(TbClassifyLabels labels : getClassifyLabels()){
            labels.deleteRelate();
        }
        this.delete();
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Passing null detaches the entity: myDao becomes null, and delete, refresh and update then
     * throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbClassifyTagDao() : null;
    }
}
