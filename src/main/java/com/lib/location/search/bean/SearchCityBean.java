/*
 * Gson target for the JSON of a reverse-geocoding response: a status and info code, then a
 * regeocode object holding the formatted address and an address component. Callers check
 * resultSuccess before they reach the address component. District and city are typed Object so any
 * JSON value can be read into them. The name getters use these values only when they are strings;
 * otherwise the district falls back to a text search in the raw body.
 */
package com.lib.location.search.bean;

import androidx.annotation.NonNull;

import com.base.units.StringUtil;

public class SearchCityBean {
    //返回状态, 0：失败；1：成功
    private String status;
    private Regeocode regeocode;
    private String infocode;

    public String getInfocode() {
        return infocode;
    }

    public Regeocode getRegeocode() {
        return regeocode;
    }

    public String getStatus() {
        return status;
    }

    /**
     * True only when status is "1" and both regeocode and its address component are non-null,
     * which lets a caller chain getRegeocode().getAddressComponent() without null checks.
     */
    public boolean resultSuccess() {
        if ("1".equals(status)) {
            if (regeocode != null) {
                AddressComponent addressComponent = regeocode.getAddressComponent();
                if (addressComponent != null) {
                    return true;
                }
            }
        }
        return false;
    }


    public void setInfocode(String infocode) {
        this.infocode = infocode;
    }

    public void setRegeocode(Regeocode regeocode) {
        this.regeocode = regeocode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SearchCityBean{" +
                "status='" + status + '\'' +
                ", regeocode=" + regeocode +
                ", infocode='" + infocode + '\'' +
                '}';
    }

    public class Regeocode {

        private String formatted_address;
        private AddressComponent addressComponent;

        public AddressComponent getAddressComponent() {
            return addressComponent;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setAddressComponent(AddressComponent addressComponent) {
            this.addressComponent = addressComponent;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        @Override
        public String toString() {
            return "Regeocode{" +
                    "addressComponent=" + addressComponent +
                    ", formatted_address='" + formatted_address + '\'' +
                    '}';
        }
    }

    public class AddressComponent {
        //district 不是字符串时，从原始响应中截取 township 字段的值
        private static final String KEY_TOWNSHIP = "\"township\":\"";
        /**
         * The closing quote of the township value followed by the next key; the text between this
         * marker and KEY_TOWNSHIP is taken as the township name.
         */
        private static final String KEY_BUSINESSAREAS = "\",\"businessAreas\"";
        /**
         * 国家。
         */
        private String country;

        /**
         * 省。
         */
        private String province;

        /**
         * 区域编码。
         */
        private String adcode;

        /**
         * 区。
         */
        private Object district;

        /**
         * 城市编码。
         */
        private String citycode;

        /**
         * 城市。
         */
        private Object city;

        /**
         * Example: when district is a string, it is returned. Otherwise, for a body containing
         * "township":"X","businessAreas", the start index lands just after the quote before X and
         * the end index on the quote after it, so X is returned. The method returns null when
         * neither path yields a value.
         */
        public String getAdNameStr(@NonNull final String rawResponse) {
            if (district instanceof String) {
                return district + "";
            } else if (rawResponse.contains(KEY_TOWNSHIP)) {
                // Only the first occurrence of each marker is used, so the businessAreas key must
                // follow the township value directly.
                int startIndex = rawResponse.indexOf(KEY_TOWNSHIP) + KEY_TOWNSHIP.length();
                int endIndex = rawResponse.indexOf(KEY_BUSINESSAREAS);
                // Since the key was found, the first test fails only when the key sits at index 0;
                // an end index of -1 or one not after the start also gives null.
                if (startIndex > KEY_TOWNSHIP.length() && endIndex > startIndex) {
                    return rawResponse.substring(startIndex, endIndex);
                }
            }
            return null;
        }

        public String getAdcode() {
            return adcode;
        }

        /**
         * Falls back to the province and then the city code, so the returned "name" can be a code
         * when city is not a string and province is empty.
         */
        public String getCityNameStr() {
            if (city instanceof String) {
                return city + "";
            } else if (StringUtil.isNotEmpty(province)) {
                return province;
            } else {
                return citycode;
            }
        }

        public String getCitycode() {
            return citycode;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        @Override
        public String toString() {
            return "AddressComponent{" +
                    "country='" + country + '\'' +
                    ", province='" + province + '\'' +
                    ", adcode='" + adcode + '\'' +
                    ", district=" + district +
                    ", citycode='" + citycode + '\'' +
                    ", city=" + city +
                    '}';
        }
    }

}
