/*
 * Shows a long toast describing an AMap search result code. Each known code throws an
 * AMapException with its fixed message, and the single catch block turns that message into the
 * toast text. Codes with no entry reach the innermost default and are toasted as SearchFail
 * followed by the raw number. The nested switches form a fixed chain in which each default hands
 * over to the next group, so only the first matching branch runs.
 */
package com.lib.location.search.utils;

import com.amap.api.services.core.AMapException;
import com.base.view.AToast;

public class ErrorAmapUtil {

    /**
     * rCode is never compared with a success value, so zero or any unlisted number ends in the
     * SearchFail toast.
     */
    public static void toastAmapError(int rCode) {
        // Every listed branch ends by throwing rather than returning, which makes its message the
        // toast text shown by the catch below.
        try {
            // Codes 2100 and 2101 (userid and nearby-key messages) and 4000 and 4001 (short-link
            // sharing) are checked with if statements before any switch.
            if (rCode == 2100) {
                throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");

            } else if (rCode == 2101) {
                throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
            } else if (rCode == 4000) {
                throw new AMapException("短串分享认证失败");
            } else if (rCode == 4001) {
                throw new AMapException("短串请求失败");
            } else{

                // The first group holds 1001 to 1013, covering signature, key, quota, IP, domain
                // and permission failures, plus 1806 for the connection failure. 1806 sits here,
                // apart from 1800 to 1804 further down.
                switch (rCode) {
                    // Each case throws, so no break is needed and no case falls through into the
                    // next.
                    case 1001:
                        throw new AMapException("用户签名未通过");

                    case 1002:
                        throw new AMapException("用户key不正确或过期");

                    case 1003:
                        throw new AMapException("请求服务不存在");

                    case 1004:
                        throw new AMapException("访问已超出日访问量");

                    case 1005:
                        throw new AMapException("用户访问过于频繁");

                    case 1006:
                        throw new AMapException("用户IP无效");

                    case 1007:
                        throw new AMapException("用户域名无效");

                    case 1008:
                        throw new AMapException("用户MD5安全码未通过");

                    case 1009:
                        throw new AMapException("请求key与绑定平台不符");

                    case 1010:
                        throw new AMapException("IP访问超限");

                    case 1011:
                        throw new AMapException("服务不支持https请求");

                    case 1012:
                        throw new AMapException("权限不足，服务请求被拒绝");

                    case 1013:
                        throw new AMapException("开发者删除了key，key被删除后无法正常使用");

                    case 1806:
                        throw new AMapException("http或socket连接失败 - ConnectionException");

                    // No code in 1001–1013 or 1806 matched, so control moves on to the
                    // response-error group.
                    default: {
                        // 1100 to 1103 cover a bad service response, an engine data error and the
                        // two timeouts.
                        switch (rCode) {
                            case 1100:
                                throw new AMapException("请求服务响应错误");

                            case 1101:
                                throw new AMapException("引擎返回数据异常");

                            case 1102:
                                throw new AMapException("服务端请求链接超时");

                            case 1103:
                            {
                                throw new AMapException("读取服务结果超时");
                            }

                            default: {
                                // 1200 to 1203 cover illegal parameters, a missing required
                                // parameter, an illegal protocol and other unknown errors.
                                switch (rCode) {
                                    case 1200:
                                        throw new AMapException("请求参数非法");

                                    case 1201:
                                        throw new AMapException("缺少必填参数");

                                    case 1202:
                                        throw new AMapException("请求协议非法");

                                    case 1203:
                                    {
                                        throw new AMapException("其他未知错误");
                                    }

                                    default: {
                                        // 1800 to 1804 cover "no matching error" plus network
                                        // failures, and each message names the Java exception
                                        // behind it, such as SocketTimeoutException.
                                        switch (rCode) {
                                            case 1800:
                                                throw new AMapException("没有对应的错误");

                                            case 1801:
                                                throw new AMapException("协议解析错误 - ProtocolException");

                                            case 1802:
                                                throw new AMapException("socket 连接超时 - SocketTimeoutException");

                                            case 1803:
                                                throw new AMapException("url异常 - MalformedURLException");

                                            case 1804:
                                                throw new AMapException("未知主机 - UnKnowHostException");

                                            default: {
                                                // 1900 to 1903 cover client-side failures, ending
                                                // with the null-pointer message.
                                                switch (rCode) {
                                                    case 1900:
                                                        throw new AMapException("未知错误");

                                                    case 1901:
                                                        throw new AMapException("无效的参数 - IllegalArgumentException");

                                                    case 1902:
                                                        throw new AMapException("IO 操作异常 - IOException");

                                                    case 1903:
                                                    {
                                                        throw new AMapException("空指针异常 - NullPointException");
                                                    }

                                                    default: {
                                                        // 2000 to 2003 cover tableID and ID lookups and
                                                        // server maintenance.
                                                        switch (rCode) {
                                                            case 2000:
                                                                throw new AMapException("tableID格式不正确不存在");

                                                            case 2001:
                                                                throw new AMapException("ID不存在");

                                                            case 2002:
                                                                throw new AMapException("服务器维护中");

                                                            case 2003:
                                                            {
                                                                throw new AMapException("key对应的tableID不存在");
                                                            }

                                                            default: {
                                                                // 2200 to 2204 cover nearby-upload rules, including
                                                                // the minimum of 7 seconds between single uploads
                                                                // and an empty or repeated point.
                                                                switch (rCode) {
                                                                    case 2200:
                                                                        throw new AMapException("已开启自动上传");

                                                                    case 2201:
                                                                        throw new AMapException("USERID非法");

                                                                    case 2202:
                                                                        throw new AMapException("NearbyInfo对象为空");

                                                                    case 2203:
                                                                        throw new AMapException("两次单次上传的间隔低于7秒");

                                                                    case 2204:
                                                                    {
                                                                        throw new AMapException("Point为空，或与前次上传的相同");
                                                                    }

                                                                    default: {
                                                                        // 3000 to 3003 cover route planning: points outside
                                                                        // mainland China, no road near a point, a failed
                                                                        // route calculation and an over-long start-to-end
                                                                        // distance.
                                                                        switch (rCode) {
                                                                            case 3000:
                                                                                throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");

                                                                            case 3001:
                                                                                throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");

                                                                            case 3002:
                                                                                throw new AMapException("路线计算失败，通常是由于道路连通关系导致");

                                                                            case 3003:
                                                                            {
                                                                                throw new AMapException("起点终点距离过长");
                                                                            }
                                                                            default: {
                                                                                // For example, 1805 passes every group without a
                                                                                // match and lands here, so the toast reads
                                                                                // "SearchFail ：1805". This is the only path that
                                                                                // shows the toast directly instead of throwing.
                                                                                AToast.showLong("SearchFail ："+rCode);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
           // Shows the message of whichever exception was thrown above. For 1804 the chain reaches
           // the fourth switch, throws there, and this line shows the unknown-host message.
           AToast.showLong(e.getMessage());
        }
    }
}
