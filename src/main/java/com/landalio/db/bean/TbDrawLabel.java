/*
 * Holds one stored label row: its own id, an outId, a name, and creation and update times kept as
 * longs. Rows come from the field constructor or from an import label object, and deleteRelate
 * removes the row through the DaoAppHelper singleton.
 */
package com.landalio.db.bean;

import com.landalio.bean.DataExpImpLabel;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;

import java.io.Serializable;

public class TbDrawLabel implements Serializable, ITbOrder, IDbRelation {

	private static final long serialVersionUID = 1L;

	private String id;
	private String outId;
	private String labelName;
	private long createTime;
	private long updateTime;
	
	public TbDrawLabel() {
	    super();
    }
	
	/**
	 * Copies the import object's fields in order: getId becomes id, getOo becomes outId, getLn
	 * becomes labelName, getCc becomes createTime, and getTt becomes updateTime. A null label
	 * throws NullPointerException before any field is set.
	 */
	public TbDrawLabel(DataExpImpLabel label) {
		this(label.getId(),
				label.getOo(),
				label.getLn(),
				label.getCc(),
				label.getTt());
	}
	
	public TbDrawLabel(String id, String outId, String labelName, long createTime, long updateTime) {
		this.id = id;
		this.outId = outId;
		this.labelName = labelName;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}

	/**
	 * Passes this object and TbDrawLabel.class to the shared helper, which carries out the delete;
	 * this class does no other clean-up.
	 */
	public void deleteRelate() {
		DaoAppHelper.getInstance().delete(this, TbDrawLabel.class);
	}

	@Override
	public long getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getLabelName() {
		return labelName;
	}

	public String getOutId() {
		return outId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	@Override
	public void setCreateTime(long createTime) {
		this.createTime = createTime;		
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setOutId(String outId) {
		this.outId = outId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
