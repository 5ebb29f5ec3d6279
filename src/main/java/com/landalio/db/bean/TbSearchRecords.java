/*
 * Keeps one search entry: the search text, a range-search flag, the map position as ints, region
 * codes and names, and creation and update times. The short constructor leaves _id null, sets
 * countryCode and country to empty strings, and takes both times from the clock. The full
 * constructor sets every field as given. deleteRelate passes the row to DaoAppHelper to be
 * deleted.
 */
package com.landalio.db.bean;

import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;

import java.io.Serializable;

public final class TbSearchRecords implements Serializable, ITbOrder, IDbRelation  {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A boxed Long, so it can hold null; the short constructor always passes null here.
	 */
	private Long _id;
	
	private String text;
	private boolean isRangeSearch;
	/**
	 * Both map coordinates are stored as plain ints; this class applies no scaling to them.
	 */
	private int mapLatitude;
	private int mapLongitude;
	private String countryCode;
	private String country;
	private String cityCode;
	private String cityName;
	private String adCode;
	private String adName;
	private long createTime;
	private long updateTime;
	
	public TbSearchRecords() {
		super();
	}

	/**
	 * System.currentTimeMillis() is called twice, so createTime and updateTime can differ by one
	 * millisecond if the clock ticks between the two calls.
	 */
	public TbSearchRecords(String text, boolean isRangeSearch, int mapLatitude, int mapLongitude,
	        String cityCode, String cityName, String adCode, String adName) {
		this(null,
				text,
				isRangeSearch,
				mapLatitude,
				mapLongitude,
				"",
				"",
				cityCode,
				cityName,
				adCode,
				adName,
				System.currentTimeMillis(),
				System.currentTimeMillis());
	}
	
	public TbSearchRecords(Long _id, String text, boolean isRangeSearch, int mapLatitude, int mapLongitude,
            String countryCode, String country, String cityCode, String cityName, String adCode, String adName,
            long createTime, long updateTime) {
	    super();
	    this._id = _id;
	    this.text = text;
	    this.isRangeSearch = isRangeSearch;
	    this.mapLatitude = mapLatitude;
	    this.mapLongitude = mapLongitude;
	    this.countryCode = countryCode;
	    this.country = country;
	    this.cityCode = cityCode;
	    this.cityName = cityName;
	    this.adCode = adCode;
	    this.adName = adName;
	    this.createTime = createTime;
	    this.updateTime = updateTime;
    }

	/**
	 * Passes this object and TbSearchRecords.class to the DaoAppHelper singleton, which performs
	 * the delete.
	 */
	public void deleteRelate() {
		DaoAppHelper.getInstance().delete(this, TbSearchRecords.class);
	}

	public String getAdCode() {
		return adCode;
	}

	public String getAdName() {
		return adName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryCode() {
		return countryCode;
	}
	
	@Override
	public long getCreateTime() {
		return createTime;
	}
	
	public boolean getIsRangeSearch() {
		return isRangeSearch;
	}

	public int getMapLatitude() {
		return mapLatitude;
	}

	public int getMapLongitude() {
		return mapLongitude;
	}

	public String getText() {
		return text;
	}

	public long getUpdateTime() {
	    return updateTime;
    }

	public Long get_id() {
		return _id;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}
	
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	@Override
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setIsRangeSearch(boolean isRangeSearch) {
		this.isRangeSearch = isRangeSearch;
	}

	public void setMapLatitude(int mapLatitude) {
		this.mapLatitude = mapLatitude;
	}

	public void setMapLongitude(int mapLongitude) {
		this.mapLongitude = mapLongitude;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUpdateTime(long updateTime) {
	    this.updateTime = updateTime;
    }

	public void set_id(Long _id) {
		this._id = _id;
	}

}
