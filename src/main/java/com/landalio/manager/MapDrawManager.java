/*
 * Keeps the state of every map drawing (marks, lines and areas): a list of stored TbDrawInfo
 * records, a list of MapDrawer views on the map, and the one draw being created or edited. init
 * must run first with the map: it loads the stored draws, builds a drawer for each, and installs
 * the camera and marker listeners that later calls rely on. An edit begins with startNewDraw, one
 * of the startFrom methods, or a marker click followed by selectDrawFromMarker; the append, update
 * and set methods then change currentInfo, set the changed flag, update currentDrawer and report
 * length, area or radius to the IDrawerChangeListener. saveCurrentDraw writes the points and the
 * record to the database and lists the draw, while commitDraw either throws away a draw that was
 * never saved or reloads an edited one from the database. Shared draws from a server response go
 * through importShareList and registerDraw, and the sort methods reorder drawInfoList by creation
 * time or by distance from the current location.
 */
package com.landalio.manager;

import androidx.annotation.NonNull;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.landalio.bean.CoordinateBean;
import com.landalio.bean.ShareDrawAreaBean;
import com.landalio.bean.ShareDrawBaseBean;
import com.landalio.bean.ShareDrawLineBean;
import com.landalio.bean.ShareDrawMarkBean;
import com.landalio.bean.ShareGetDrawListResp;
import com.landalio.bean.SharePointBean;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.data.DataStatisticsHelper;
import com.landalio.enums.DrawType;
import com.landalio.enums.MkSortType;
import com.landalio.enums.ResDrawIcon;
import com.landalio.enums.StateRow;
import com.landalio.listener.IDrawerChangeListener;
import com.landalio.listener.IMkDisplayChangeListener;
import com.landalio.mapmark.AppConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreMkConfig;
import com.base.helper.MobEventStat;
import com.base.units.ColorUtil;
import com.base.units.Logcat;
import com.base.view.AToast;
import com.google.gson.Gson;
import com.lib.location.search.location.GetCityHelper;
import com.lib.location.search.utils.SearchPointHelper;
import com.lib.map.box.MapScaleView;
import com.lib.map.core.interfaces.IMapDelegate;
import com.lib.map.core.interfaces.IMarkerDelegate;
import com.lib.map.core.listener.IMarkerClickListener;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OCameraPosition;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.utils.SphericalUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * desc  : 圈绘 管理
 */
public class MapDrawManager {

    // the singleton.
    private static MapDrawManager instance;
    // blocks marker clicks while set.
    public boolean clickLocked = false;
    /**
     * Static, package-visible values written on every camera change: nearLocation holds the result
     * of the distance test in the camera listener, and bearing holds the camera bearing converted
     * for the compass.
     */
    static boolean nearLocation;
    static float bearing;
    // the map instance.
    private IMapDelegate mapDelegate;
    /**
     * Told whether every draw is hidden; it may stay null, so each call site checks it first.
     */
    private IMkDisplayChangeListener displayChangeListener;

    /**
     * The most recent camera target; it stays null until the first camera change.
     */
    private OLatLng lastLatLng;
    // the active draw.
    private TbDrawInfo currentInfo;
    // the draw view.
    private MapDrawer currentDrawer;
    // marker for click.
    private IMarkerDelegate selectedMarker = null;

    // the draw in drawing.
    private boolean drawingActive = false;
    /**
     * drawInfoList and drawerList hold the same draws but are matched by id or membership, not by
     * position, because the sort methods reorder only drawInfoList.
     */
    private List<TbDrawInfo> drawInfoList = new ArrayList<>();
    private List<MapDrawer> drawerList = new ArrayList<>();
    // draw type.
    private DrawType drawType = DrawType.UN_SELECT;
    // unsaved changes flag.
    private boolean changed = false;
    /**
     * Set in init; the methods that call it without a null check need init to have run.
     */
    private IDrawerChangeListener drawerChangeListener;

    /**
     * Read once from preferences when the singleton is built and written back by both toggle
     * methods.
     */
    private MkSortType sortType = SharePreAppConfig.getInstance().getMkSortType();

    /**
     * currentAreaColor is the colour being edited, originAreaColor the colour the edit started
     * with (saveCurrentDraw compares the two), and lastAreaColor the last-used colour read from
     * preferences when an edit starts.
     */
    private int currentAreaColor;
    private int originAreaColor;
    private MapScaleView scaleView;
    private int lastAreaColor;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private MapDrawManager() {
    }

    /**
     * Rebuilds both lists from the database and redraws them, reporting to displayChangeListener
     * whether every draw is hidden.
     */
    private void loadDraws() {
        if (null == mapDelegate)
            return;
        // load all draws from db.
        List<TbDrawInfo> list = DaoAppHelper.getInstance().loadAll(TbDrawInfo.class);
        // When the database returns null or no rows, the current lists stay as they are and
        // neither the listener nor the statistics are updated.
        if (null != list && !list.isEmpty()) {
            drawInfoList.clear();
            drawInfoList.addAll(list);
            // The drawers of an earlier init() are taken off the map and dropped with their infos.
            for (MapDrawer drawer : drawerList) {
                drawer.clearAll();
            }
            drawerList.clear();

            // Counts hidden draws so the listener hears true only when every draw is hidden: 3
            // draws with 3 hidden gives true, 3 draws with 2 hidden gives false.
            int hiddenCount = 0;
            for (TbDrawInfo drawInfo : drawInfoList) {
                drawerList.add(new MapDrawer(mapDelegate, drawInfo));
                if (drawInfo.getIsHide()) {
                    ++hiddenCount;
                }
            }

            if (null != displayChangeListener)
                displayChangeListener.onDisplayChanged(hiddenCount > 0 && hiddenCount == drawInfoList.size());

            // redraw all draw.
            for (MapDrawer drawer : drawerList) {
                // Each drawer is drawn only after all of them have been created and the listener
                // has been told.
                drawer.redraw();
            }
            // update statistics data.
            DataStatisticsHelper.getInstance().updateDrawCounts(list);
        }
    }

    private void removeCurrentRanging() {
        if (null != currentDrawer) {
            currentDrawer.removeRangingPolyline();
        }
    }

    /**
     * Called on each camera move and after a point is removed: while drawing is active it measures
     * from the current drawer to latLng and reports the distance, otherwise it removes the ranging
     * polyline; it assumes currentDrawer and drawerChangeListener are set whenever currentInfo is.
     */
    private void updateDrawingAt(OLatLng latLng) {
        if (null != currentInfo) {
            if (drawingActive) {
                double distance = currentDrawer.measureRanging(latLng);
                drawerChangeListener.onDrawerRangingChanged(distance);
            } else {
                currentDrawer.removeRangingPolyline();
            }
        }
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each building one.
     */
    public static MapDrawManager getInstance() {
        if (null == instance) {
            synchronized (MapDrawManager.class) {
                if (null == instance)
                    instance = new MapDrawManager();
            }
        }
        return instance;
    }

    /**
     * The flag is stored and the draw marked changed only if a draw is current, but the drawer is
     * refreshed whenever one exists.
     */
    public void setTotalValueHidden(boolean isHide) {
        if (null != currentInfo) {
            changed = true;
            currentInfo.setIsNotShowTotalValue(isHide);
        }
        if (null != currentDrawer)
            currentDrawer.refresh();
    }

    /**
     * Stores the abbreviation flag on the current draw and then calls resetToFirstPoint on its
     * drawer.
     */
    public void setAbbreviated(boolean abbreviated) {
        if (null != currentInfo) {
            changed = true;
            currentInfo.setIsAbbreviation(abbreviated);
        }
        if (null != currentDrawer)
            currentDrawer.resetToFirstPoint();
    }

    /**
     * Opens the draw behind the marker saved by onMarkerSelected for editing, finding its drawer
     * through matchesInfo; it returns false when the marker holds no TbDrawInfo or no drawer is
     * found.
     */
    public boolean selectDrawFromMarker() {
        if (null == selectedMarker ||
                !(selectedMarker.getObject() instanceof TbDrawInfo)) {
            return false;
        }
        currentInfo = (TbDrawInfo) selectedMarker.getObject();
        // search the MapDrawer.
        for (MapDrawer drawer : drawerList) {
            if (!drawer.matchesInfo(currentInfo))
                continue;

            currentDrawer = drawer;
            break;
        }
        if (null == currentDrawer) {
            return false;
        }

        // MARK only sets the type; LINE and AREA also turn on drawing so camera moves show the
        // ranging line, and AREA also records its colours.
        if (currentInfo.getType() == DrawType.MARK.getValue()) {
            drawType = DrawType.MARK;
        } else if (currentInfo.getType() == DrawType.LINE.getValue()) {
            drawType = DrawType.LINE;
            enableDrawing();
        } else if (currentInfo.getType() == DrawType.AREA.getValue()) {
            drawType = DrawType.AREA;
            enableDrawing();
            currentAreaColor = currentInfo.getColorBlock();
            // Starting with origin equal to current means a save without a colour change leaves
            // the stored last-used colour alone.
            originAreaColor = currentAreaColor;
            Logcat.error("currentAreaColorArgb : " + ColorUtil.toArgbString(currentAreaColor));
            lastAreaColor = SharePreMkConfig.getInstance().getColorLastTime();
            Logcat.error("lastAreaColorArgb : " + ColorUtil.toArgbString(lastAreaColor));

        }
        return true;
    }

    /**
     * Computes the polygon area of the current draw's points with SphericalUtil.area, giving 0
     * when no draw is current.
     */
    public double getArea() {
        if (null == currentInfo)
            return 0;

        return SphericalUtil.area(currentInfo.getPositionPointList());
    }

    public int getCurrentAreaColor() {
        return currentAreaColor;
    }

    public TbDrawInfo getCurrentInfo() {
        return currentInfo;
    }

    public List<TbDrawInfo> getDrawInfoList() {
        return drawInfoList;
    }

    public int getDrawCount() {
        return drawInfoList.size();
    }

    public String getDefaultTitle() {
        return null != currentInfo ? currentInfo.getDefaultNewTitle() : "new";
    }

    public DrawType getDrawType() {
        return drawType;
    }

    public int getLastAreaColor() {
        return lastAreaColor;
    }

    /**
     * Sums the path length of the current draw's points with SphericalUtil.computeLength, giving 0
     * when no draw is current.
     */
    public double getLength() {
        if (null == currentInfo)
            return 0;

        return SphericalUtil.computeLength(currentInfo.getPositionPointList());
    }

    public float getRadius() {
        if (null == currentInfo)
            return 0;

        return currentInfo.getRadiusM();
    }

    /**
     * Returns the camera target, or null before init has set the map.
     */
    public OLatLng getMapCenter() {
        if (null == mapDelegate)
            return null;

        return mapDelegate.getCameraPosition().target;
    }

    /**
     * Compares the number of loaded draws with the value of AppConfig.getUserType(): with 10 draws
     * and a value of 10 this returns false.
     */
    public boolean canAddDraw() {
        return drawInfoList.size() < AppConfig.getUserType();
    }

    /**
     * 绘图排序
     */
    public void sortDraws() {
        // Sorts drawInfoList by the stored sortType; any other sort type leaves the list as it is.
        switch (sortType) {
            case TIME_UP:
            case TIME_DOWN:
                Collections.sort(drawInfoList, new Comparator<TbDrawInfo>() {
                    @Override
                    public int compare(TbDrawInfo left, TbDrawInfo right) {
                        long leftTimestamp = left.getCreateTime();
                        long rightTimestamp = right.getCreateTime();
                        // TIME_UP puts the larger createTime first. For example, times 200 and 100
                        // sort as 200, 100; TIME_DOWN gives 100, 200. Equal times keep their order.
                        if (leftTimestamp == rightTimestamp) return 0;
                        if (leftTimestamp > rightTimestamp)
                            return MkSortType.TIME_UP == sortType ? -1 : 1;

                        return MkSortType.TIME_UP == sortType ? 1 : -1;
                    }
                });
                break;

            case DISTANCE_UP:
            case DISTANCE_DOWN:
                // check location.
                if (MapCommonManager.getInstance().hasLocation()) {
                    Collections.sort(drawInfoList, new Comparator<TbDrawInfo>() {
                        @Override
                        public int compare(TbDrawInfo left, TbDrawInfo right) {
                            // Each draw is ranked by how far its first point lies from the current
                            // location.
                            double leftDistance = MapCommonManager.getInstance().distanceFromLocation(left.getPositionPointList().get(0));
                            double rightDistance = MapCommonManager.getInstance().distanceFromLocation(right.getPositionPointList().get(0));
                            // DISTANCE_UP puts the nearer draw first; equal distances keep their order.
                            if (leftDistance == rightDistance) return 0;
                            if (leftDistance < rightDistance)
                                return MkSortType.DISTANCE_UP == sortType ? -1 : 1;

                            return MkSortType.DISTANCE_UP == sortType ? 1 : -1;
                        }
                    });
                }
                break;
        }
    }

    /**
     * Moves from DISTANCE_UP to DISTANCE_DOWN and from any other type, such as TIME_UP, to
     * DISTANCE_UP; then it saves and sorts. Without a location fix it only shows a toast and
     * leaves sortType unchanged.
     */
    public void toggleDistanceSort() {
        if (MapCommonManager.getInstance().hasLocation()) {
            sortType = MkSortType.DISTANCE_UP == sortType ?
                    MkSortType.DISTANCE_DOWN : MkSortType.DISTANCE_UP;

            // save config.
            SharePreAppConfig.getInstance().setMkSortType(sortType);

            // begin sort.
            Collections.sort(drawInfoList, new Comparator<TbDrawInfo>() {
                @Override
                public int compare(TbDrawInfo left, TbDrawInfo right) {
                    double leftDistance = MapCommonManager.getInstance().distanceFromLocation(left.getPositionPointList().get(0));
                    double rightDistance = MapCommonManager.getInstance().distanceFromLocation(right.getPositionPointList().get(0));
                    if (leftDistance == rightDistance) return 0;
                    if (leftDistance < rightDistance)
                        return MkSortType.DISTANCE_UP == sortType ? -1 : 1;

                    return MkSortType.DISTANCE_UP == sortType ? 1 : -1;
                }
            });
        } else {
            AToast.show(R.string.unlocation);
        }
    }

    /**
     * Moves from TIME_UP to TIME_DOWN and from any other type to TIME_UP; unlike the distance
     * toggle it needs no location fix.
     */
    public void toggleTimeSort() {
        // toggle up or down.
        sortType = MkSortType.TIME_UP == sortType ?
                MkSortType.TIME_DOWN : MkSortType.TIME_UP;
        // save config.
        SharePreAppConfig.getInstance().setMkSortType(sortType);
        // begin sort.
        Collections.sort(drawInfoList, (left, right) -> {
            // sort by the time
            long leftTimestamp = left.getCreateTime();
            long rightTimestamp = right.getCreateTime();
            if (leftTimestamp == rightTimestamp) return 0;
            // The lambda reads the sortType field after it has been switched, so the new direction
            // is the one applied.
            if (leftTimestamp > rightTimestamp)
                return MkSortType.TIME_UP == sortType ? -1 : 1;

            return MkSortType.TIME_UP == sortType ? 1 : -1;
        });
    }

    /**
     * The changed flag is set before the null check, so it is set even when no draw is current.
     */
    public void removeLastPoint() {
        changed = true;
        if (null == currentInfo) {
            return;
        }
        currentDrawer.removeLastPoint();
        // After the point is removed, a LINE reports its new length and an AREA its new area; a
        // MARK reports nothing.
        if (currentInfo.getType() == DrawType.LINE.getValue()) {
            drawerChangeListener.onDrawerLengthChanged(
                    SphericalUtil.computeLength(currentInfo.getPositionPointList()));
        } else if (currentInfo.getType() == DrawType.AREA.getValue()) {
            drawerChangeListener.onDrawerAreaChanged(
                    SphericalUtil.area(currentInfo.getPositionPointList()));
        }
        // Redraws the ranging line toward the last camera target so it starts from the new last
        // point.
        updateDrawingAt(lastLatLng);
    }

    /**
     * Ends drawing mode and clears the changed flag, but leaves currentInfo and currentDrawer set.
     */
    public void resetDrawState() {
        // remove the ranging polyline.
        removeCurrentRanging();
        drawType = DrawType.UN_SELECT;
        drawingActive = false;
        changed = false;
    }

    /**
     * Needs a current draw; it returns without writing anything when the draw has no points.
     */
    public void saveCurrentDraw() {
        if (0 == currentInfo.getDaoPointList().size())
            return;

        // save all the points.
        for (TbPoint point : currentInfo.getDaoPointList()) {
            // Points still ON_CREATE are moved to PRE_UPDATE before each point is written with
            // insertOrReplace.
            if (point.getState() == StateRow.ON_CREATE.getValue()) {
                point.setState(StateRow.PRE_UPDATE.getValue());
            }
            DaoAppHelper.getInstance().insertOrReplace(point, TbPoint.class);
        }
        currentInfo.deleteAllRemovePoint();

        // update state.
        if (StateRow.ON_CREATE.getValue() == currentInfo.getState()) {
            // The event fires only on the first save of a new draw, named from the draw type, for
            // example "CREATE_STEP_3_AREA".
            MobEventStat.onEvent("CREATE_STEP_3_" + getDrawType().name());
        }
        currentInfo.setState(StateRow.PRE_UPDATE);
        DaoAppHelper.getInstance().insertOrReplace(currentInfo, TbDrawInfo.class);

        // update marker icon.
        if (currentInfo.getType() == DrawType.LINE.getValue()) {
            // reset the line draw marker icon state.
            currentDrawer.refreshMarkerIcons();
        } else if (currentInfo.getType() == DrawType.AREA.getValue()) {
            // reset the area draw marker icon state.
            currentDrawer.resetMarkerIcons();
            // The colour is saved as the last-used one only if it changed during this edit.
            if (originAreaColor != currentAreaColor) {
                SharePreMkConfig.getInstance().setColorLastTime(currentAreaColor);
            }
        }

        // add the drawItem to list.
        if (!drawerList.contains(currentDrawer)) {
            drawerList.add(currentDrawer);
        }
        // add the info to list.
        if (!drawInfoList.contains(currentInfo)) {
            drawInfoList.add(currentInfo);
        }

        // These events fire on every save where the flag is set, not just the first.
        if (currentInfo.getIsAbbreviation()) {
            MobEventStat.onEvent("SHOW_ABBREVIATION");
        }

        if (currentInfo.getIsNotShowTotalValue()) {
            MobEventStat.onEvent("HIDE_TOTAL_VALUE");
        }
    }

    /**
     * Lets updateDrawingAt measure and report ranging distances; resetDrawState turns it off
     * again.
     */
    public void enableDrawing() {
        this.drawingActive = true;
    }

    public void resetDrawType() {
        this.drawType = DrawType.UN_SELECT;
    }

    /**
     * The map must be set before loadDraws, which returns early without it and builds every drawer
     * on it; the change listener is set afterwards and is needed by the camera callback.
     */
    public void init(IMapDelegate map, IDrawerChangeListener listener) {
        mapDelegate = map;
        // load from db.
        loadDraws();
        drawerChangeListener = listener;
        mapDelegate.setOnCameraChangeListener((OCameraPosition position) -> {
            // A bearing of 0 stays 0; any other value is mirrored, so a camera bearing of 90 gives
            // 270.
            bearing = 0 == position.bearing ?
                    0 : (float) (360 - position.bearing);

            // Kept so removeLastPoint can redraw the ranging line at the last camera target
            // without waiting for a camera move.
            lastLatLng = position.target;
            // The listener hears about every camera move, whether or not a draw is being edited.
            drawerChangeListener.onDrawerLocation(lastLatLng);

            double distance = MapCommonManager.getInstance().distanceFromLocation(position.target);
            // True for a distance from 0 (centred on the location) up to 5; -1 (no fix) is not near.
            nearLocation = (distance >= 0) && (distance < 5);

            // The compass is turned by the converted bearing, not the raw camera bearing.
            MapCommonManager.getInstance().updateCompassRotation(bearing);

            updateDrawingAt(position.target);

            GetCityHelper.getInstance().onCameraChanged(position);

            // update last location and zoom.
            SharePreMapConfig.getInstance().setLastLocation(position.target);
            SharePreMapConfig.getInstance().setLastZoom(position.zoom);

            // update scale view.
            if (null != scaleView)
                scaleView.updateScale(mapDelegate);
        });

        // Every marker click on the map goes through onMarkerSelected.
        mapDelegate.setOnMarkerClickListener(new IMarkerClickListener() {
            @Override
            public boolean onMarkerClick(IMarkerDelegate marker) {
                return onMarkerSelected(marker);
            }
        });
    }

    public void setDescription(String desc) {
        if (null != currentInfo) {
            changed = true;
            currentInfo.setDesc(desc);
        }
    }

    public void setDrawTitle(String title) {
        if (null != currentInfo) {
            changed = true;
            currentInfo.setTitle(title);
        }
    }

    /**
     * Stores the margin flag on the current draw and asks the drawer to rebuild its margin markers
     * for the new value.
     */
    public void setMarginShown(boolean shown) {
        if (null != currentInfo) {
            changed = true;
            currentInfo.setIsShowMargin(shown);
        }
        if (null != currentDrawer) {
            // rebuild the margin marker.
            currentDrawer.rebuildMargins(shown);
        }
    }

    /**
     * True when a new, never-saved draw already has at least one point, or when an editing method
     * has set the changed flag; a new draw with no points and no edits gives false.
     */
    public boolean hasUnsavedChanges() {
        if (null == currentInfo)
            return false;

        return (currentInfo.getState() == StateRow.ON_CREATE.getValue() &&
                currentInfo.getDaoPointList().size() > 0) || changed;
    }

    /**
     * A never-saved draw is discarded entirely; an existing draw with changes has its drawer
     * cleared and is reloaded from the database, which drops edits not yet saved.
     */
    public void commitDraw() {
        if (null == currentInfo)
            return;

        if (currentInfo.getState() == StateRow.ON_CREATE.getValue()) {
            // remove current draw.
            discardCurrentDraw();
        } else if (changed) {
            // clear old draw and curDrawer.
            if (null != currentDrawer)
                currentDrawer.clearAll();
            // create new one.
            restoreDraw(currentInfo.getType(), currentInfo.getId());
        }
    }

    /**
     * currentAreaColor is updated even when no draw is current.
     */
    public void setAreaColor(int argb) {
        if (null != currentInfo) {
            changed = true;
            currentInfo.setColorBlock(argb);
        }
        if (null != currentDrawer)
            currentDrawer.setColor(argb);

        this.currentAreaColor = argb;
    }

    /**
     * Queries the draw again and puts it at the same positions in both lists, replacing the drawer
     * with a new one built on the fresh record; nothing changes if the query returns null.
     */
    private void restoreDraw(int type, @NonNull String drawId) {
        TbDrawInfo drawInfo = queryDraw(type, drawId);
        if (null != drawInfo) {
            // update info list.
            for (int i = 0; i < drawInfoList.size(); ++i) {
                if (drawId.equals(drawInfoList.get(i).getId())) {
                    drawInfoList.set(i, drawInfo);
                    // currentInfo is only replaced when the id is found in drawInfoList.
                    this.currentInfo = drawInfo;
                    break;
                }
            }

            // update drawer list and create new drawer.
            for (int i = 0; i < drawerList.size(); ++i) {
                if (drawId.equals(drawerList.get(i).getId())) {
                    drawerList.get(i).clearAll();

                    currentDrawer = new MapDrawer(mapDelegate, drawInfo);
                    drawerList.set(i, currentDrawer);
                    currentDrawer.redraw();
                    break;
                }
            }
        }
    }

    /**
     * Moves the first point of the current draw to the given place, or creates it when the draw
     * has none; it needs a current draw and drawer.
     */
    public void updateFirstPoint(OLatLng moveToLatLng) {
        changed = true;
        List<TbPoint> points = currentInfo.getDaoPointList();
        if (points.size() > 0) {
            points.get(0).setLatLng(moveToLatLng);
        } else {
            TbPoint point = new TbPoint(currentInfo.getId(), moveToLatLng, System.currentTimeMillis());
            points.add(point);
        }
        // The point marker is added whether the point was moved or created.
        currentDrawer.addPointMarker(moveToLatLng);
    }

    /**
     * Does nothing unless a drawer is current; otherwise it clears the drawer's map objects, calls
     * deleteRelate on the record and drops both from the lists.
     */
    public void discardCurrentDraw() {
        if (null != currentDrawer) {
            currentDrawer.clearAll();
            drawerList.remove(currentDrawer);
            currentDrawer = null;

            currentInfo.deleteRelate();
            drawInfoList.remove(currentInfo);
            currentInfo = null;
        }
    }

    public void setScaleView(MapScaleView scaleView) {
        this.scaleView = scaleView;
    }

    /**
     * Passes the radius straight to the drawer listener, so init must have run.
     */
    public void notifyCircleRadius(int metres) {
        drawerChangeListener.onDrawerRadiusChanged(metres);
    }

    /**
     * While clicks are locked a toast is shown, and while a draw type is selected clicks are
     * ignored; otherwise the marker is kept for selectDrawFromMarker and its object passed to the
     * listener. Every path returns false.
     */
    private boolean onMarkerSelected(IMarkerDelegate marker) {
        if (clickLocked) {
            AToast.show(R.string.can_not_click_mk);
            return false;
        }

        if (DrawType.UN_SELECT != drawType)
            return false;

        selectedMarker = marker;
        drawerChangeListener.onDrawerObject(marker.getObject());
        return false;
    }

    /**
     * Needs a current draw and drawer; the radius value itself is passed to refreshAtIndex.
     */
    public void setRadius(int radius) {
        changed = true;
        currentInfo.setRadiusM(radius);
        currentDrawer.refreshAtIndex(radius);
    }

    /**
     * A point closer than 0.50 to the last one, measured by computeDistance, is rejected with a
     * toast and nothing is added; for example a step of 0.3 is refused.
     */
    public void appendLinePoint(OLatLng latLng) {
        changed = true;
        List<TbPoint> points = currentInfo.getDaoPointList();
        if (points.size() > 0) {
            double distance = SphericalUtil.computeDistance(points.get(points.size() - 1).getLatLng(), latLng);
            if (distance < 0.50) {
                AToast.show(R.string.min_distance_line);
                return;
            }
            if (currentInfo.getIsShowMargin() && points.size() > 0) {
                // With margins shown, a margin marker is added between the previous last point and
                // the new one before the point is appended.
                currentDrawer.addMarginMarker(points.get(points.size() - 1).getLatLng(), latLng);
            }
        }

        TbPoint point = new TbPoint(currentInfo.getId(), latLng, System.currentTimeMillis());
        points.add(point);
        currentDrawer.addPoint(latLng);
        // After each accepted point the listener receives the total length of all points.
        drawerChangeListener.onDrawerLengthChanged(SphericalUtil.computeLength(currentInfo.getPositionPointList()));
    }

    public void setLastAreaColor(int argb) {
        this.lastAreaColor = argb;
    }

    public void setDisplayChangeListener(IMkDisplayChangeListener changeListener) {
        this.displayChangeListener = changeListener;
    }

    /**
     * Sets and stores the hide flag on every draw and then redraws every drawer; it does nothing
     * before init.
     */
    public void setAllHidden(boolean hidden) {
        if (null == mapDelegate) {
            return;
        }

        for (TbDrawInfo drawInfo : drawInfoList) {
            drawInfo.setIsHide(hidden);
            DaoAppHelper.getInstance().insertOrReplace(drawInfo, TbDrawInfo.class);
        }

        for (MapDrawer drawer : drawerList) {
            drawer.redraw();
        }

        MobEventStat.onEvent("MK_SHOW_HIDE");
    }

    /**
     * Redraws only the drawer with the matching id, then recounts hide flags across all records to
     * tell the listener whether every draw is hidden.
     */
    public void setSingleHidden(String id, boolean hidden) {
        for (MapDrawer drawer : drawerList) {
            if (drawer.getId().equals(id)) {
                drawer.redraw();
                break;
            }
        }

        int hiddenCount = 0;
        // The count reads each record's own hide flag, so that flag must already hold the new
        // value.
        for (TbDrawInfo drawInfo : drawInfoList) {
            if (drawInfo.getIsHide()) {
                ++hiddenCount;
            }
        }
        if (null != displayChangeListener)
            displayChangeListener.onDisplayChanged(hiddenCount > 0 && hiddenCount == drawInfoList.size());

        MobEventStat.onEvent("MK_SINGLE_SHOW_HIDE");
    }

    /**
     * Creates a new record stamped with the current time and a drawer for it; neither is added to
     * the lists until saveCurrentDraw.
     */
    public void startNewDraw(DrawType type) {
        drawType = type;
        // create a new draw.
        currentInfo = new TbDrawInfo(type, System.currentTimeMillis());
        // create a new drawer.
        currentDrawer = new MapDrawer(mapDelegate, currentInfo);

        currentAreaColor = currentInfo.getColorBlock();
        originAreaColor = currentAreaColor;

        // The last-used colour is read again from preferences at the start of every new draw.
        lastAreaColor = SharePreMkConfig.getInstance().getColorLastTime();
    }

    /**
     * Starts a mark titled and described from the search result, with its point tagged as GCJ02,
     * then removes that result's marker.
     */
    public void startFromPoi(PoiItem poiItem) {
        startNewDraw(DrawType.MARK);
        currentInfo.setTitle(poiItem.getTitle());
        currentInfo.setDesc(SearchPointHelper.getPoiDescription(poiItem));
        LatLonPoint geoPoint = poiItem.getLatLonPoint();
        OLatLng latLng = new OLatLng(
                geoPoint.getLatitude(),
                geoPoint.getLongitude(),
                CsysTypeLatLng.GCJ02);
        updateFirstPoint(latLng);
        MapCommonManager.getInstance().removeMarkerByObject(poiItem);
    }

    /**
     * Starts a mark from a city record using its title, getLvDesc and point, then removes the
     * city's marker.
     */
    public void startFromCity(TbWorldCity cityItem) {
        startNewDraw(DrawType.MARK);
        currentInfo.setTitle(cityItem.getTitle());
        currentInfo.setDesc(cityItem.getLvDesc());
        updateFirstPoint(cityItem.getPoint());
        MapCommonManager.getInstance().removeMarkerByObject(cityItem);
    }

    /**
     * Starts a mark from a coordinate result using its address, getXyStr and point, then removes
     * the single point marker.
     */
    public void startFromCoordinate(CoordinateBean bean) {
        startNewDraw(DrawType.MARK);
        currentInfo.setTitle(bean.getAddress());
        currentInfo.setDesc(bean.getXyStr());
        updateFirstPoint(bean.getPoint());
        MapCommonManager.getInstance().removePointMarker();
    }

    /**
     * Checks the minimum point count for each type: 1 for MARK, 2 for LINE, 3 for AREA, with a
     * toast when too few. A draw of any other type returns false without a toast.
     */
    public boolean canSave() {
        if (null == currentInfo)
            return false;

        if (currentInfo.getType() == DrawType.MARK.getValue()) {
            if (currentInfo.getDaoPointList().size() > 0)
                return true;

            AToast.show(R.string.mark_min_1_point);

        } else if (currentInfo.getType() == DrawType.LINE.getValue()) {
            if (currentInfo.getDaoPointList().size() > 1)
                return true;

            AToast.show(R.string.line_min_2_point);

        } else if (currentInfo.getType() == DrawType.AREA.getValue()) {
            if (currentInfo.getDaoPointList().size() > 2)
                return true;

            AToast.show(R.string.area_min_3_point);
        }
        return false;
    }

    /**
     * Refreshes the DAO cache (all of it for a MARK, only the draw table otherwise) before looking
     * the record up by id.
     */
    private TbDrawInfo queryDraw(int type, @NonNull String id) {
        if (type == DrawType.MARK.getValue()) {
            DaoAppHelper.getInstance().refreshAllCache();
        } else {
            DaoAppHelper.getInstance().refreshTbDrawDaoCache();
        }
        // The other listed draws are attached again, so later queries (share id updates) return them.
        for (TbDrawInfo drawInfo : drawInfoList) {
            if (!id.equals(drawInfo.getId())) {
                drawInfo.refresh();
            }
        }
        return DaoAppHelper.getInstance().queryByDrawId(id);
    }

    /**
     * Removing inside the for-each is followed at once by break, so the iteration stops before the
     * changed list is read again.
     */
    public void deleteDraw(@NonNull String id) {
        // search from data list, and delete both.
        for (TbDrawInfo drawInfo : drawInfoList) {
            if (drawInfo.getId().equals(id)) {
                drawInfo.deleteRelate();
                drawInfoList.remove(drawInfo);
                break;
            }
        }
        // The current draw and drawer are cleared even when no entry matched the id.
        currentInfo = null;

        for (MapDrawer drawer : drawerList) {
            if (drawer.getId().equals(id)) {
                drawer.clearAll();
                drawerList.remove(drawer);
                break;
            }
        }
        currentDrawer = null;
    }

    /**
     * Applies only to a current MARK; when the mark is abbreviated the icon is stored but not
     * shown and a toast explains why.
     */
    public void setMarkIcon(ResDrawIcon icon) {
        if (null != currentInfo && DrawType.MARK.getValue() == currentInfo.getType()) {
            changed = true;
            currentInfo.setResDrawIcon(icon);

            if (currentInfo.getIsAbbreviation()) {
                AToast.show(R.string.is_txt_not_icon);
            } else {
                currentDrawer.applyIcon(icon);
            }
        }
    }

    /**
     * Works like appendLinePoint, but with a 0.3 threshold and the area reported after each
     * accepted point.
     */
    public void appendAreaPoint(OLatLng latLng) {
        changed = true;
        List<TbPoint> points = currentInfo.getDaoPointList();
        if (points.size() > 0) {
            double distance = SphericalUtil.computeDistance(points.get(points.size() - 1).getLatLng(), latLng);
            // The float 0.3f is widened to a double for the comparison.
            if (distance < 0.3f) {
                AToast.show(R.string.min_distance_area);
                return;
            }
            if (currentInfo.getIsShowMargin() && points.size() > 0) {
                currentDrawer.addMarginMarker(points.get(points.size() - 1).getLatLng(), latLng);
            }
        }

        TbPoint point = new TbPoint(currentInfo.getId(), latLng, System.currentTimeMillis());
        points.add(point);
        currentDrawer.appendPoint(latLng);
        drawerChangeListener.onDrawerAreaChanged(SphericalUtil.area(currentInfo.getPositionPointList()));
    }

    /**
     * A null response or an empty or null list imports nothing.
     */
    public void importShareList(ShareGetDrawListResp drawListResp) {
        if (null != drawListResp) {
            if (null != drawListResp.getDrawList() &&
                    drawListResp.getDrawList().size() > 0) {
                for (ShareDrawBaseBean shareDraw : drawListResp.getDrawList()) {
                    importShareDraw(shareDraw);
                }
            }
        }
    }

    /**
     * Rejects null shares, shares failing isDataGood and shares already stored locally, then turns
     * each remaining share into a record, points and a drawer by type.
     */
    private void importShareDraw(ShareDrawBaseBean shareDraw) {
        // A share whose id a local draw already holds (the user's own) is not imported again.
        if (null == shareDraw || !shareDraw.isDataGood()
                || null != DaoAppHelper.getInstance().queryByShareId(shareDraw.getShareId())) {
            return;
        }
        // This local drawType hides the field of the same name, so importing leaves the editing
        // state unchanged.
        byte drawType = shareDraw.getType();
        Gson gson = new Gson();

        // MARK.
        if (DrawType.MARK.getValue() == drawType) {
            // Converting getD() to JSON and back turns it into the bean for this draw type.
            ShareDrawMarkBean markBean = gson.fromJson(gson.toJson(shareDraw.getD()), ShareDrawMarkBean.class);
            // A MARK uses the constructor that takes the mark bean and gets exactly one point,
            // built from markBean.getP().
            TbDrawInfo drawInfo = new TbDrawInfo(shareDraw, markBean, System.currentTimeMillis());
            TbPoint tbPoint = new TbPoint(markBean.getP(), drawInfo.getId(), System.currentTimeMillis());
            drawInfo.getDaoPointList().add(tbPoint);
            // 本地显示使用
            MapDrawer mapDrawer = new MapDrawer(mapDelegate, drawInfo);
            mapDrawer.redraw();
            // 放入本地列表
            registerDraw(drawInfo, mapDrawer);
        }
        //LINE
        else if (DrawType.LINE.getValue() == drawType) {
            ShareDrawLineBean lineBean = gson.fromJson(gson.toJson(shareDraw.getD()), ShareDrawLineBean.class);
            TbDrawInfo drawInfo = new TbDrawInfo(shareDraw, System.currentTimeMillis());
            // A LINE with a null point list is still drawn, but registerDraw then rejects it
            // because it has no points.
            if (null != lineBean.getPointList()) {
                for (SharePointBean point : lineBean.getPointList()) {
                    TbPoint tbPoint = new TbPoint(point, drawInfo.getId(), System.currentTimeMillis());
                    drawInfo.getDaoPointList().add(tbPoint);
                }
            }
            // 本地显示的内容
            MapDrawer mapDrawer = new MapDrawer(mapDelegate, drawInfo);
            mapDrawer.redraw();
            // 放入本地列表
            registerDraw(drawInfo, mapDrawer);
        }
        //AREA
        else if (DrawType.AREA.getValue() == drawType) {
            ShareDrawAreaBean areaBean = gson.fromJson(gson.toJson(shareDraw.getD()), ShareDrawAreaBean.class);
            TbDrawInfo drawInfo = new TbDrawInfo(shareDraw, System.currentTimeMillis());
            if (null != areaBean.getPointList()) {
                for (SharePointBean point : areaBean.getPointList()) {
                    TbPoint tbPoint = new TbPoint(point, drawInfo.getId(), System.currentTimeMillis());
                    drawInfo.getDaoPointList().add(tbPoint);
                }
            }
            // 本地显示的内容
            MapDrawer mapDrawer = new MapDrawer(mapDelegate, drawInfo);
            mapDrawer.redraw();
            // 放入本地列表
            registerDraw(drawInfo, mapDrawer);
        }
    }

    /**
     * Does nothing for a null record or drawer or a record with no points; otherwise it stores the
     * draw like saveCurrentDraw, without analytics events, and appends it to both lists without a
     * contains check.
     */
    private void registerDraw(TbDrawInfo drawInfo, MapDrawer drawer) {
        if (null == drawInfo || drawInfo.getDaoPointList().isEmpty() || null == drawer) {
            return;
        }
        // save points and move the map to the first one.
        boolean isFirstPoint = true;
        for (TbPoint point : drawInfo.getDaoPointList()) {
            if (isFirstPoint) {
                isFirstPoint = false;
                // The map moves to the first point of each imported draw, so after a batch it
                // rests on the last one imported.
                MapCommonManager.getInstance().moveMapToLocation(point.getLatLng());
            }

            // update state.
            if (point.getState() == StateRow.ON_CREATE.getValue()) {
                point.setState(StateRow.PRE_UPDATE.getValue());
            }
            DaoAppHelper.getInstance().insertOrReplace(point, TbPoint.class);
        }

        // update info to database.
        drawInfo.deleteAllRemovePoint();
        drawInfo.setState(StateRow.PRE_UPDATE);
        DaoAppHelper.getInstance().insertOrReplace(drawInfo, TbDrawInfo.class);

        // update marker icon.
        if (drawInfo.getType() == DrawType.LINE.getValue()) {
            // reset the line draw marker icon state.
            drawer.refreshMarkerIcons();
        } else if (drawInfo.getType() == DrawType.AREA.getValue()) {
            // reset the area draw marker icon state.
            drawer.resetMarkerIcons();
        }

        // add the drawItem to list.
        drawerList.add(drawer);
        // add the info to list.
        drawInfoList.add(drawInfo);
    }
}
