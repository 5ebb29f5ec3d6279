/*
 * Keeps one TbDrawInfo's map overlays in step with its points: a marker and optional radius circle
 * for a mark; point markers, segment distance labels and a line for a line; and, for an area, also
 * a filled polygon, a closing segment with its own label and an area label. redraw clears
 * everything through clearAll and rebuilds from the stored points, while addPoint, appendPoint,
 * removeLastPoint and measureRanging adjust overlays in place. The update helpers create an
 * overlay when its field is null and otherwise move or recolor it, so each removal also nulls the
 * field. pointMarkers and marginMarkers are indexed by point and by segment.
 */
package com.landalio.manager;

import androidx.annotation.NonNull;

import com.landalio.db.bean.TbDrawInfo;
import com.landalio.enums.DrawType;
import com.landalio.enums.ResDrawIcon;
import com.base.units.ColorUtil;
import com.base.units.StringUtil;
import com.lib.map.core.interfaces.ICircleDelegate;
import com.lib.map.core.interfaces.IMapDelegate;
import com.lib.map.core.interfaces.IMarkerDelegate;
import com.lib.map.core.interfaces.IPolygonDelegate;
import com.lib.map.core.interfaces.IPolylineDelegate;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装单个绘制的地图图层、点位及重绘
 */

public class MapDrawer {
    private final IMapDelegate map;
    private final TbDrawInfo drawInfo;
    /**
     * One marker per drawn point in point order, so index i is point i; in a line the last one is
     * swapped for the total-length label by replaceLastMarker, and a mark uses only index 0.
     */
    private List<IMarkerDelegate> pointMarkers = new ArrayList<>();
    /**
     * Distance labels for consecutive point pairs: index i labels the segment from point i to
     * point i+1, which removeLastPoint relies on when it drops the last label.
     */
    private List<IMarkerDelegate> marginMarkers = new ArrayList<>();
    /**
     * Polyline through every point; it exists only while there are at least two points.
     */
    private IPolylineDelegate linePolyline;
    /**
     * Segment from the last point back to the first, drawn by updateClosingLine once there are
     * three or more points.
     */
    private IPolylineDelegate closingPolyline;
    /**
     * Two-point preview segment from the last placed marker to the position passed to
     * measureRanging.
     */
    private IPolylineDelegate rangingPolyline;
    /**
     * Filled polygon over the points, present only with three or more points.
     */
    private IPolygonDelegate areaPolygon;
    /**
     * Distance label on the closing segment, kept apart from marginMarkers so rebuildMargins and
     * removeMarginMarkers leave it alone.
     */
    private IMarkerDelegate marginMarker;
    /**
     * Circle around a mark, present only while the drawing's radius is positive.
     */
    private ICircleDelegate radiusCircle;

    private IMarkerDelegate extraMarker;
    /**
     * Area label placed at the averaged coordinates of the points.
     */
    private IMarkerDelegate totalMarker;

    /**
     * Package-private; takes the map the overlays are added to and the drawing whose points and
     * settings drive them. No overlay exists until redraw or an add method is called.
     */
    MapDrawer(@NonNull IMapDelegate map, @NonNull TbDrawInfo drawInfo) {
        this.map = map;
        this.drawInfo = drawInfo;
    }

    /**
     * Runs the four update helpers on the current point list; each adds, moves or removes its
     * overlay by point count, so calling this after any point change brings polygon, area label,
     * line and closing line up to date.
     */
    private void refreshOverlays() {
        List<OLatLng> latLngs = drawInfo.getPositionPointList();
        this.updateAreaPolygon(latLngs);
        this.updateTotalMarker(latLngs);
        this.updateLinePolyline(latLngs);
        this.updateClosingLine(latLngs);
    }

    /**
     * A separate TbDrawInfo carrying the same id does not match here; getId is the way to compare
     * by id.
     */
    public boolean matchesInfo(TbDrawInfo info) {
        // 使用指针相等来判定是否为同一个对象
        return drawInfo == info;
    }

    /**
     * 重绘
     * 完全重新创建地图覆盖物
     */
    public void redraw() {
        // Everything is removed first so the update helpers below find null fields and create
        // fresh overlays; a hidden drawing or one without points ends up with nothing on the map.
        this.clearAll();

        if (drawInfo.getIsHide()) {
            return;
        }
        List<OLatLng> latLngs = drawInfo.getPositionPointList();
        int size = latLngs.size();
        if (size <= 0) {
            return;
        }
        // A mark shows only its first point.
        if (DrawType.MARK.getValue() == drawInfo.getType()) {
            this.addPointMarker(latLngs.get(0));
        } else if (DrawType.LINE.getValue() == drawInfo.getType()) {
            // The first addMarker call gets the start icon and later ones the plain point icon
            // because isMiddle is false; with margins on, each point after the first adds the
            // label for the segment ending at it, so n points give n-1 labels.
            for (int i = 0; i < size; ++i) {
                this.addMarker(latLngs.get(i), false);
                if (drawInfo.getIsShowMargin() && i > 0) {
                    this.addMarginMarker(latLngs.get(i - 1), latLngs.get(i));
                }
            }
            this.updateLinePolyline(drawInfo.getPositionPointList());
            // Runs after all markers exist, so the size check in replaceLastMarker passes for two
            // or more points and the final marker becomes the total-length label, e.g. three
            // points give start, point, total-length.
            this.replaceLastMarker(latLngs);
        } else if (DrawType.AREA.getValue() == drawInfo.getType()) {
            for (int i = 0; i < size; ++i) {
                this.addMarker(latLngs.get(i), false);
                // Right after the first point is added the list holds one marker, so an area's
                // first point swaps the start icon for the plain point icon; later points already
                // get that icon from addMarker.
                if (pointMarkers.size() == 1) {
                    pointMarkers.get(0).setIcon(MapOptionConfig.rangingT1Icon);
                }
                if (drawInfo.getIsShowMargin() && i > 0) {
                    this.addMarginMarker(latLngs.get(i - 1), latLngs.get(i));
                }
            }
            // Polygon, area label, line and closing line are built only after every marker and
            // segment label is in place.
            this.refreshOverlays();
        }
    }


    public String getId() {
        return drawInfo.getId();
    }

    /**
     * Used for a mark drawing: a marker already at index 0 is only moved, keeping its icon or
     * text; otherwise a text marker is made when the drawing is abbreviated and has a non-empty
     * title, else an icon marker from the drawing's icon value.
     */
    public void addPointMarker(OLatLng latLng) {
        IMarkerDelegate marker;
        if (pointMarkers.size() > 0) {
            pointMarkers.get(0).setPosition(latLng);
        } else {
            if (drawInfo.getIsAbbreviation() && StringUtil.isNotEmpty(drawInfo.getTitle())) {
                marker = map.addMarker(MapOptionConfig.textMarkerOptions(latLng,
                        drawInfo.getTitle()));
            } else {
                marker = map.addMarker(MapOptionConfig.resIconMarkerOptions(latLng,
                        drawInfo.getResDrawIconValue()));
            }
            marker.setObject(drawInfo);
            pointMarkers.add(marker);
        }
        // The circle follows the marker: a positive radius creates it or moves and resizes it, a
        // radius of zero or less removes it.
        if (drawInfo.getRadiusM() > 0) {
            if (radiusCircle == null) {
                radiusCircle = map.addCircle(MapOptionConfig.radiusCircleOptions(latLng, drawInfo.getKmRadius()));
            } else {
                radiusCircle.setCenter(latLng);
                radiusCircle.setRadius(drawInfo.getKmRadius());
            }
        } else {
            removeRadiusCircle();
        }
    }

    public void removeAreaPolygon() {
        if (areaPolygon != null) {
            areaPolygon.remove();
            areaPolygon = null;
        }
    }

    public void removeRadiusCircle() {
        if (radiusCircle != null) {
            radiusCircle.remove();
            radiusCircle = null;
        }
    }

    /**
     * Clears only the segment labels; the closing segment label in marginMarker is removed
     * separately.
     */
    public void removeMarginMarkers() {
        for (IMarkerDelegate marker : marginMarkers) {
            marker.remove();
        }
        marginMarkers.clear();
    }

    public void removeMarginMarker() {
        if (marginMarker != null) {
            marginMarker.remove();
            marginMarker = null;
        }
    }

    public void removeClosingPolyline() {
        if (closingPolyline != null) {
            closingPolyline.remove();
            closingPolyline = null;
        }
    }

    public void removeRangingPolyline() {
        if (rangingPolyline != null) {
            rangingPolyline.remove();
            rangingPolyline = null;
        }
    }

    /**
     * Sets every point marker, the first included, to the plain point icon; an exception from the
     * map is printed and the markers after it are left as they were.
     */
    void resetMarkerIcons() {
        try {
            for (IMarkerDelegate marker : pointMarkers) {
                marker.setIcon(MapOptionConfig.rangingT1Icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the plain point icon on every marker but the first, then rebuilds the last marker as
     * the total-length label. With three markers, the post-increment skips index 0 and updates
     * indexes 1 and 2 before the swap.
     */
    void refreshMarkerIcons() {
        try {
            int index = 0;
            for (IMarkerDelegate marker : pointMarkers) {
                if (index++ > 0) {
                    marker.setIcon(MapOptionConfig.rangingT1Icon);
                }
            }
            this.replaceLastMarker(drawInfo.getPositionPointList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops all point markers and places one again at the first stored point, so the drawing's
     * point list must not be empty. The radius circle is kept and moved or resized by
     * addPointMarker.
     */
    public void resetToFirstPoint() {
        for (IMarkerDelegate marker : pointMarkers) {
            marker.remove();
        }
        pointMarkers.clear();
        this.addPointMarker(drawInfo.getDaoPointList().get(0).getLatLng());
    }

    /**
     * Same as redraw: all overlays are rebuilt.
     */
    public void refresh() {
        this.redraw();
    }

    /**
     * Fill and stroke share one color; a color with alpha zero is replaced by the configured
     * transparent color. Does nothing until the polygon exists.
     */
    private void applyAreaColor(int colorBlock) {
        if (areaPolygon != null) {
            if (ColorUtil.getAlpha(colorBlock) == 0) {
                areaPolygon.setFillColor(MapOptionConfig.transparentColor);
                areaPolygon.setStrokeColor(MapOptionConfig.transparentColor);
            } else {
                areaPolygon.setFillColor(colorBlock);
                areaPolygon.setStrokeColor(colorBlock);
            }
        }
    }

    /**
     * Removes every overlay this drawer owns and nulls each field, which the create-or-update
     * helpers need in order to draw anew afterwards.
     */
    public void clearAll() {
        for (IMarkerDelegate marker : pointMarkers) {
            marker.remove();
        }
        pointMarkers.clear();
        this.removeMarginMarkers();
        if (linePolyline != null) {
            linePolyline.remove();
            linePolyline = null;
        }
        if (totalMarker != null) {
            totalMarker.remove();
            totalMarker = null;
        }
        if (extraMarker != null) {
            extraMarker.remove();
            extraMarker = null;
        }
        this.removeRangingPolyline();
        this.removeAreaPolygon();
        this.removeClosingPolyline();
        this.removeMarginMarker();
        this.removeRadiusCircle();
    }

    /**
     * Two or more points keep the line; an area uses a line color derived from its color block,
     * other types the fixed line color. On update only an area's color is reset, and with fewer
     * than two points the line is removed.
     */
    private void updateLinePolyline(List<OLatLng> positions) {
        if (positions.size() > 1) {
            boolean isAreaDraw = DrawType.AREA.getValue() == drawInfo.getType();
            if (linePolyline == null) {
                if (isAreaDraw) {
                    linePolyline = map.addPolyline(MapOptionConfig.polylineOptions(positions,
                            ColorUtil.toLineColor(drawInfo.getColorBlock())));
                } else {
                    linePolyline = map.addPolyline(MapOptionConfig.linePolylineOptions(positions));
                }
            } else{
                linePolyline.setPoints(positions);
                if (isAreaDraw) {
                    linePolyline.setColor(ColorUtil.toLineColor(drawInfo.getColorBlock()));
                }
            }
        } else {
            if (linePolyline != null) {
                linePolyline.remove();
                linePolyline = null;
            }
        }
    }

    /**
     * The old area label is removed each time because its text is fixed when created; a new one is
     * added only if the total is not hidden and there are at least three points.
     */
    private void updateTotalMarker(List<OLatLng> positions) {
        if (totalMarker != null) {
            totalMarker.remove();
        }
        if (drawInfo.getIsNotShowTotalValue()) {
            return;
        }
        if (positions.size() < 3) {
            return;
        }
        // The label sits at the plain mean of the coordinates, e.g. (0,0), (0,3), (3,0) give
        // (1,1); the coordinate system of the first point is kept.
        double latitude = 0, longitude = 0;
        for (OLatLng latLng : positions) {
            latitude += latLng.getLatitude();
            longitude += latLng.getLongitude();
        }
        latitude = latitude / positions.size();
        longitude = longitude / positions.size();
        OLatLng latLng = new OLatLng(latitude, longitude, positions.get(0).getCsysType());
        double area = SphericalUtil.area(positions);
        totalMarker = map.addMarker(MapOptionConfig.areaMarkerOptions(latLng, area));
        totalMarker.setObject(drawInfo);
    }


    /**
     * With three or more points, joins the last point back to the first in the area's line color;
     * with fewer, removes that segment and its label.
     */
    private void updateClosingLine(List<OLatLng> positions) {
        if (positions.size() > 2) {
            OLatLng first = positions.get(0);
            OLatLng last = positions.get(positions.size() - 1);
            List<OLatLng> points = new ArrayList<>();
            points.add(first);
            points.add(last);
            if (closingPolyline == null) {
                closingPolyline = map.addPolyline(MapOptionConfig.polylineOptions(points,
                        ColorUtil.toLineColor(this.drawInfo.getColorBlock())));
            } else {
                closingPolyline.setPoints(points);
                closingPolyline.setColor(ColorUtil.toLineColor(this.drawInfo.getColorBlock()));
            }

            // The label is removed and added again rather than moved, since its distance text is
            // part of the marker icon; it sits at the averaged coordinates of the first and last
            // point.
            if (this.drawInfo.getIsShowMargin()) {
                if (marginMarker != null) {
                    marginMarker.remove();
                }
                OLatLng latLng = new OLatLng((first.getLatitude() + last.getLatitude()) / 2,
                        (first.getLongitude() + last.getLongitude()) / 2, first.getCsysType());
                double distance = SphericalUtil.computeDistance(first, last);
                marginMarker = map.addMarker(MapOptionConfig.distanceMarkerOptions(latLng, distance));
            } else {
                // Margins turned off: the closing label goes with the segment labels.
                this.removeMarginMarker();
            }
        } else {
            if (closingPolyline != null) {
                closingPolyline.remove();
                closingPolyline = null;
            }
            if (marginMarker != null) {
                marginMarker.remove();
                marginMarker = null;
            }
        }
    }

    /**
     * Previews the next segment from the last placed marker to latLng and returns its length from
     * SphericalUtil.computeLength. A distance of 0.1 or less returns 0.0 and leaves any existing
     * preview where it was; with no markers the preview is removed and 0.0 returned.
     */
    public double measureRanging(OLatLng latLng) {
        if (pointMarkers.size() > 0) {
            OLatLng position = pointMarkers.get(pointMarkers.size() - 1).getPosition();
            if (SphericalUtil.computeDistance(position, latLng) > 0.1) {
                List<OLatLng> points = new ArrayList<>();
                points.add(position);
                points.add(latLng);
                // An area draws the preview in its block-derived line color, other types in the
                // fixed line color, matching updateLinePolyline.
                boolean isAreaDraw = DrawType.AREA.getValue() == drawInfo.getType();
                if (rangingPolyline == null) {
                    if (isAreaDraw) {
                        rangingPolyline = map.addPolyline(MapOptionConfig.polylineOptions(points,
                                ColorUtil.toLineColor(drawInfo.getColorBlock())));
                    } else {
                        rangingPolyline = map.addPolyline(MapOptionConfig.linePolylineOptions(points));
                    }
                } else {
                    rangingPolyline.setPoints(points);
                    if (isAreaDraw) {
                        rangingPolyline.setColor(ColorUtil.toLineColor(drawInfo.getColorBlock()));
                    }
                }
                return SphericalUtil.computeLength(points);
            }
        } else {
            this.removeRangingPolyline();
        }
        return 0.0;
    }

    /**
     * Swaps the final point marker for a marker showing the total length. It needs at least two
     * positions and no more positions than markers, e.g. 3 positions and 3 markers pass, 3
     * positions and 2 markers do nothing.
     */
    public void replaceLastMarker(List<OLatLng> positions) {
        int size = positions.size();
        if (size > 1 && size <= pointMarkers.size()) {
            pointMarkers.get(pointMarkers.size() - 1).remove();
            pointMarkers.remove(pointMarkers.size() - 1);
            // The length covers the drawing's stored points, while positions supplies only the
            // last segment for the bearing.
            double totalDistance = SphericalUtil.computeLength(drawInfo.getPositionPointList());
            OLatLng latLngPre = positions.get(size - 2);
            OLatLng latLngCur = positions.get(size - 1);
            // Bearing of the last segment picks the label side in totalLengthMarkerOptions:
            // between 90 and 270 the south text is shown, otherwise the north text.
            double bearing = SphericalUtil.normalizedBearing(latLngPre, latLngCur);
            IMarkerDelegate marker = map.addMarker(MapOptionConfig.totalLengthMarkerOptions(latLngCur, totalDistance, bearing, drawInfo.getIsNotShowTotalValue()));
            marker.setObject(drawInfo);
            pointMarkers.add(marker);
        }
    }

    /**
     * The polygon takes colorBlock directly; the line and closing line are recolored from the
     * drawing's own color block through ColorUtil.toLineColor.
     */
    public void setColor(int colorBlock) {
        this.applyAreaColor(colorBlock);
        int color = ColorUtil.toLineColor(drawInfo.getColorBlock());
        if (linePolyline != null) {
            linePolyline.setColor(color);
        }
        if (closingPolyline != null) {
            closingPolyline.setColor(color);
        }
    }

    /**
     * Adds a marker with the middle icon, or the start icon for the first point, and redraws only
     * the line; the line is rebuilt from the drawing's stored points, so it includes latLng only
     * if it is already stored there.
     */
    public void addPoint(OLatLng latLng) {
        this.addMarker(latLng, true);
        this.updateLinePolyline(drawInfo.getPositionPointList());
    }

    /**
     * Three or more points keep a filled polygon, whose points are replaced and stored color
     * reapplied on update; fewer points remove it.
     */
    private void updateAreaPolygon(List<OLatLng> positions) {
        if (positions.size() > 2) {
            int colorBlock = drawInfo.getColorBlock();
            if (areaPolygon == null) {
                areaPolygon = map.addPolygon(MapOptionConfig.polygonOptions(positions, colorBlock));
            } else {
                areaPolygon.setPoints(positions);
                this.applyAreaColor(colorBlock);
            }
        } else {
            if (areaPolygon != null) {
                areaPolygon.remove();
                areaPolygon = null;
            }
        }
    }

    /**
     * Rebuilds every segment label from the stored points, n points giving n-1 labels; false only
     * clears them.
     */
    public void rebuildMargins(boolean visible) {
        this.removeMarginMarkers();
        if (visible) {
            List<OLatLng> list = drawInfo.getPositionPointList();
            for (int i = 1; i < list.size(); ++i) {
                this.addMarginMarker(list.get(i - 1), list.get(i));
            }
        }
    }

    /**
     * Applies one icon to every point marker, including any total-length marker at the end.
     */
    void applyIcon(ResDrawIcon icon) {
        for (IMarkerDelegate marker : pointMarkers) {
            marker.setIcon(MapOptionConfig.getIconResource(icon.getValue()));
        }
    }

    /**
     * An index above zero with stored points moves the mark's marker and circle to the first
     * point; otherwise only the circle is removed, e.g. index 0 keeps the marker but drops the
     * circle.
     */
    public void refreshAtIndex(int index) {
        if (index > 0 && drawInfo.getDaoPointList().size() > 0) {
            this.addPointMarker(drawInfo.getDaoPointList().get(0).getLatLng());
        } else {
            this.removeRadiusCircle();
        }
    }

    /**
     * The first marker always gets the start icon whatever isMiddle is; later markers get the
     * middle icon when isMiddle is true and the plain point icon otherwise. Each marker carries
     * the drawing as its object.
     */
    private void addMarker(@NonNull OLatLng latLng, boolean isMiddle) {
        IMarkerDelegate marker;
        if (pointMarkers.size() == 0) {
            marker = map.addMarker(MapOptionConfig.rangingStartMarkerOptions(latLng));
        } else {
            marker = map.addMarker(MapOptionConfig.rangingMarkerOptions(latLng, isMiddle));
        }
        marker.setObject(drawInfo);
        pointMarkers.add(marker);
    }

    /**
     * Removes the last stored point, the marker at the same index and the segment label before it:
     * with four points, point 3, marker 3 and label 2 go. The bounds checks skip markers or labels
     * that were never drawn.
     */
    public void removeLastPoint() {
        int index = drawInfo.getDaoPointList().size() - 1;
        if (index >= 0) {
            drawInfo.removePoint(index);
            if (index < pointMarkers.size()) {
                pointMarkers.get(index).remove();
                pointMarkers.remove(index);
            }
            index--;
            if (index >= 0 && index < marginMarkers.size()) {
                marginMarkers.get(index).remove();
                marginMarkers.remove(index);
            }
        }
        // Only an area has a polygon, area label and closing segment to update; the line is
        // updated for every type.
        List<OLatLng> positions = drawInfo.getPositionPointList();
        if (drawInfo.getType() == DrawType.AREA.getValue()) {
            this.updateAreaPolygon(positions);
            this.updateTotalMarker(positions);
            this.updateClosingLine(positions);
        }
        this.updateLinePolyline(positions);
    }

    /**
     * The label goes at the plain average of the two coordinates, e.g. (10,20) and (12,24) give
     * (11,22), and shows their distance; it is appended, so calls must follow point order to keep
     * index i for segment i.
     */
    public void addMarginMarker(@NonNull OLatLng start, @NonNull OLatLng end) {
        OLatLng latLng = new OLatLng((start.getLatitude() + end.getLatitude()) / 2,
                (start.getLongitude() + end.getLongitude()) / 2, start.getCsysType());
        double distance = SphericalUtil.computeDistance(start, end);
        marginMarkers.add(map.addMarker(MapOptionConfig.distanceMarkerOptions(latLng, distance)));
    }

    /**
     * Adds a middle-icon marker and then updates polygon, area label, line and closing line from
     * the stored points.
     */
    public void appendPoint(OLatLng latLng) {
        this.addMarker(latLng, true);
        this.refreshOverlays();
    }
}
