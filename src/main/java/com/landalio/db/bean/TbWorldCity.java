/*
 * Describes one city: names in name_en and name_cn, country, level and capital flag, and a
 * position stored as ints scaled by 1e7 with a coordinate-system code. It also holds mean
 * altitude, area, an about link, notes and timestamps. The short constructor fills the optional
 * fields with zeros or empty strings and takes both times from the clock. getPoint converts the
 * stored position to OLatLng, and getDesc, getLvDesc and getTitle build display text from the name
 * fields.
 */
package com.landalio.db.bean;

import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;

import java.io.Serializable;

public class TbWorldCity implements Serializable, ITbOrder, IDbRelation  {

	private static final long serialVersionUID = 1L;

	/**
	 * Nullable Long; the short constructor always leaves it null.
	 */
	private Long id;

	private String name_en;
	private String name_cn;
	private String country;
	/**
	 * Byte code from CsysTypeLatLng.getType(); getPoint reads every code other than WGS84's as
	 * GCJ02.
	 */
	private byte csysType;
	/**
	 * Degrees times 1e7, as getPoint divides by 1e7: 1163974000 gives 116.3974.
	 */
	private int latitudeInt;
	private int longitudeInt;
	private String level;
	private boolean isCapital;
	private int meanAltitude;
	private int area;
	private String aboutUrl;
	private String notes;
	private long createTime;
	private long updateTime;
	
	public TbWorldCity() {
		super();
	}

	/**
	 * Takes the enum and stores only its byte code, so a null csysType throws
	 * NullPointerException. meanAltitude and area start at 0, aboutUrl and notes start empty, and
	 * the two currentTimeMillis calls can differ by one millisecond.
	 */
	public TbWorldCity(String name_en, String name_cn, String country, CsysTypeLatLng csysType, int latitudeInt, int longitudeInt,
			String level, boolean isCapital) {
		this(null,
				name_en,
				name_cn,
				country,
				csysType.getType(),
				latitudeInt,
				longitudeInt,
				level,
				isCapital,
				0,
				0,
				"",
				"",
				System.currentTimeMillis(),
				System.currentTimeMillis());
	}

	public TbWorldCity(Long id, String name_en, String name_cn, String country, byte csysType,
            int latitudeInt, int longitudeInt, String level, boolean isCapital,
            int meanAltitude, int area, String aboutUrl, String notes, long createTime, long updateTime) {
	    super();
	    this.id = id;
	    this.name_en = name_en;
	    this.name_cn = name_cn;
	    this.country = country;
	    this.csysType = csysType;
	    this.latitudeInt = latitudeInt;
	    this.longitudeInt = longitudeInt;
	    this.level = level;
	    this.isCapital = isCapital;
	    this.meanAltitude = meanAltitude;
	    this.area = area;
	    this.aboutUrl = aboutUrl;
	    this.notes = notes;
	    this.createTime = createTime;
	    this.updateTime = updateTime;
    }
	
    /**
     * Passes this object and TbWorldCity.class to the DaoAppHelper singleton, which performs the
     * delete.
     */
    public void deleteRelate() {
		DaoAppHelper.getInstance().delete(this, TbWorldCity.class);
 	}

	public String getAboutUrl() {
		return aboutUrl;
	}

	public int getArea() {
		return area;
	}

	public String getCountry() {
		return country;
	}

	@Override
	public long getCreateTime() {
	    return createTime;
    }

	public byte getCsysType() {
		return csysType;
	}
	
	/**
	 * Joins country and name_en with " ,  " (a comma with one space before and two after). A null
	 * field prints as the text "null", for example "null ,  Paris".
	 */
	public String getDesc() {
		return (country + " ,  " + name_en);
	}

	public Long getId() {
		return id;
	}

	public boolean getIsCapital() {
		return isCapital;
	}

	public int getLatitudeInt() {
		return latitudeInt;
	}

	public String getLevel() {
		return level;
	}

	public int getLongitudeInt() {
		return longitudeInt;
	}
	
	/**
	 * Puts level in front of the getDesc text, using the same separator, so three values are
	 * joined: level, country, name_en.
	 */
	public String getLvDesc() {
		return (level + " ,  " + country + " ,  " + name_en);
	}

	public int getMeanAltitude() {
		return meanAltitude;
	}

	public String getName_cn() {
		return name_cn;
	}

	public String getName_en() {
		return name_en;
	}

	public String getNotes() {
		return notes;
	}
	
	/**
	 * Divides by 1e7 the same way TbPoint.getLatLng does, so 399042000 becomes 39.9042.
	 */
	public OLatLng getPoint() {
		return new OLatLng(((double) latitudeInt) / 1e7,
				((double) longitudeInt) / 1e7,
				CsysTypeLatLng.WGS84.getType() == csysType ? CsysTypeLatLng.WGS84 : CsysTypeLatLng.GCJ02
				);			
	}
	
	/**
	 * The title uses name_cn, while getDesc and getLvDesc use name_en.
	 */
	public String getTitle() {
		return name_cn;
	}

	public long getUpdateTime() {
	    return updateTime;
    }

	public void setAboutUrl(String aboutUrl) {
		this.aboutUrl = aboutUrl;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public void setCreateTime(long createTime) {
	    this.createTime = createTime;	    
    }

	public void setCsysType(byte csysType) {
		this.csysType = csysType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsCapital(boolean isCapital) {
		this.isCapital = isCapital;
	}

	public void setLatitudeInt(int latitudeInt) {
		this.latitudeInt = latitudeInt;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLongitudeInt(int longitudeInt) {
		this.longitudeInt = longitudeInt;
	}

	public void setMeanAltitude(int meanAltitude) {
		this.meanAltitude = meanAltitude;
	}

	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setUpdateTime(long updateTime) {
	    this.updateTime = updateTime;
    }
	
}
