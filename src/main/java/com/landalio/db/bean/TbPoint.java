/*
 * Stores one geographic point as whole numbers: latitude and longitude scaled by 1e7, altitude in
 * centimetres, and byte codes for coordinate system, source and row state, plus timestamps. The
 * map and share constructors make a fresh random UUID id, tag the source as MAP or SHARE, set
 * state to ON_CREATE, and use the given curTime for both times. The import constructor copies
 * every value as given. getLatLng and setLatLng convert between these integers and OLatLng, and
 * setLatLng also refreshes updateTime.
 */
package com.landalio.db.bean;

import com.landalio.bean.DataExpImpPoint;
import com.landalio.bean.SharePointBean;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;
import com.landalio.enums.PointFrom;
import com.landalio.enums.StateRow;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;

import java.io.Serializable;
import java.util.UUID;

public class TbPoint implements Serializable, ITbOrder, IDbRelation  {

	private static final long serialVersionUID = 1L;

	private String id;
	private String outId;
	/**
	 * Degrees times 1e7, so 39.9042 is stored as 399042000; even 180 degrees, 1800000000, fits
	 * under the int limit of 2147483647.
	 */
	private int latitudeInt;
	private int longitudeInt;
	private int altitudeCm;
	/**
	 * Byte code from CsysTypeLatLng.getType(); getLatLng maps any code other than WGS84's to
	 * GCJ02.
	 */
	private byte csysType;
	private byte from;
	private byte state;
	private long createTime;
	private long updateTime;
	
	public TbPoint() {
	    super();	    
    }
	
	/**
	 * A point picked on the map has no altitude, so altitudeCm is fixed at 0 here.
	 */
	public TbPoint(String outId, OLatLng latLng, long curTime) {
		this(UUID.randomUUID().toString(),
				outId,
				latLng.getLatitudeE7(),
				latLng.getLongitudeE7(),
				0,
				latLng.getCsysType().getType(),
				PointFrom.MAP.getValue(),
				StateRow.ON_CREATE.getValue(),
				curTime,
				curTime);
	}
	
	/**
	 * Unlike the map constructor, this keeps the shared point's own altitude and coordinate-system
	 * code.
	 */
	public TbPoint(SharePointBean point, String outId, long curTime) {
		this(UUID.randomUUID().toString(),
				outId,
				point.getLatI(),
				point.getLonI(),
				point.getAltCm(),
				point.getType(),
				PointFrom.SHARE.getValue(),
				StateRow.ON_CREATE.getValue(),
				curTime,
				curTime);
	}
	
	/**
	 * Copies every field, including id, state and both timestamps, so no new UUID is made and no
	 * default state is applied.
	 */
	public TbPoint(DataExpImpPoint point) {
		this(point.getId(),
				point.getOi(),
				point.getLi(),
				point.getLo(),
				point.getLa(),
				point.getCc(),
				point.getFf(),
				point.getSs(),
				point.getCt(),
				point.getTt());
	}

	public TbPoint(String id, String outId, int latitudeInt, int longitudeInt,
            int altitudeCm, byte csysType, byte from, byte state, long createTime, long updateTime) {
	    super();
	    this.id = id;
	    this.outId = outId;
	    this.latitudeInt = latitudeInt;
	    this.longitudeInt = longitudeInt;
	    this.altitudeCm = altitudeCm;
	    this.csysType = csysType;
	    this.from = from;
	    this.state = state;
	    this.createTime = createTime;
	    this.updateTime = updateTime;
    }

	/**
	 * Hands this object and TbPoint.class to the DaoAppHelper singleton, which performs the
	 * delete.
	 */
	public void deleteRelate() {
		DaoAppHelper.getInstance().delete(this, TbPoint.class); 
	}

	public int getAltitudeCm() {
		return altitudeCm;
	}

	@Override
	public long getCreateTime() {
	    return createTime;
    }

	public byte getCsysType() {
		return csysType;
	}

	public byte getFrom() {
		return from;
	}

	public String getId() {
		return id;
	}

	/**
	 * Divides by 1e7, so 399042000 becomes 39.9042. The point keeps the stored csysType, so the
	 * map converts it as it was taken; every code other than WGS84's reads as GCJ02.
	 */
	public OLatLng getLatLng() {
		return new OLatLng(((double) latitudeInt) / 1e7, 
						   ((double) longitudeInt) / 1e7,
						   CsysTypeLatLng.WGS84.getType() == csysType ? CsysTypeLatLng.WGS84 : CsysTypeLatLng.GCJ02);
	}

	public int getLatitudeInt() {
		return latitudeInt;
	}

	public int getLongitudeInt() {
		return longitudeInt;
	}

	public String getOutId() {
		return outId;
	}

	public byte getState() {
		return state;
	}

	public long getUpdateTime() {
	    return updateTime;
    }

	public void setAltitudeCm(int altitudeCm) {
		this.altitudeCm = altitudeCm;
	}

	@Override
	public void setCreateTime(long createTime) {
	    this.createTime = createTime;		
    }

	public void setCsysType(byte csysType) {
		this.csysType = csysType;
	}

	public void setFrom(byte from) {
		this.from = from;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Updates the coordinate-system code and both scaled coordinates together so they stay
	 * consistent; altitudeCm is left unchanged. updateTime comes from the wall clock, not from a
	 * caller-supplied time as in the constructors.
	 */
	public void setLatLng(OLatLng latLng) {
		setCsysType(latLng.getCsysType().getType());
		setLatitudeInt(latLng.getLatitudeE7());
		setLongitudeInt(latLng.getLongitudeE7());
		setUpdateTime(System.currentTimeMillis());
	}

	public void setLatitudeInt(int latitudeInt) {
		this.latitudeInt = latitudeInt;
	}

	public void setLongitudeInt(int longitudeInt) {
		this.longitudeInt = longitudeInt;
	}

	public void setOutId(String outId) {
		this.outId = outId;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setUpdateTime(long updateTime) {
	    this.updateTime = updateTime;		
    }
}
