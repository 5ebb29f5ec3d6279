/*
 * The list keeps no copy of its own: the adapter reads MapDrawManager.getDrawInfoList on every
 * count and bind. Every change goes through the manager, and then showDraws relabels the headers
 * and rebinds all rows; refresh also re-sorts first. Hide and show flags are written through
 * DaoAppHelper before the manager updates that draw on the map. A delete goes through a
 * CommonOptionDialog whose onYes uses the draw remembered in deletingInfo. A share cancel is sent
 * through DrawHttpRepository, and its result comes back on the activity-scoped DrawHttpViewModel
 * LiveData observed in onViewCreated.
 */
package com.landalio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.dialog.CommonOptionDialog;
import com.base.dialog.ICommonDialogListener;
import com.base.ui.AbsBaseFragment;
import com.base.view.AToast;
import com.landalio.arch.DrawHttpRepository;
import com.landalio.arch.DrawHttpViewModel;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.enums.MkSortType;
import com.landalio.manager.MapCommonManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapOptionConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.ui.MainActivity;
import com.landalio.units.GoNavUtil;
import com.lib.map.utils.FormatMapUtil;
import com.lib.map.utils.SphericalUtil;

import java.util.List;

import static com.base.units.StringUtil.isNotEmpty;

/**
 * The list of the user's draws.
 * <p>
 * Sorted by time or by distance from the user (the choice is saved by MapDrawManager), every draw
 * or a single one hidden or shown, deleted after asking, shared or no longer shared, navigated to;
 * a tap on a draw moves the map to it and closes the list.
 */
public class MyMarksFragment extends AbsBaseFragment implements ICommonDialogListener {

    private TextView timeSortView, distanceSortView, hideAllView;
    /**
     * Its count and rows come straight from the manager, so it sees a change only after
     * notifyDataSetChanged.
     */
    private MarksAdapter adapter;
    private DrawHttpViewModel viewModel;
    /**
     * Kept so onYes can tell this dialog from any other reporting to this listener.
     */
    private CommonOptionDialog deleteDialog;
    // the draw the delete dialog asks about.
    private TbDrawInfo deletingInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_marks, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeSortView = view.findViewById(R.id.tv_sort_time);
        distanceSortView = view.findViewById(R.id.tv_sort_distance);
        hideAllView = view.findViewById(R.id.tv_hide_all);
        timeSortView.setOnClickListener(this);
        distanceSortView.setOnClickListener(this);
        hideAllView.setOnClickListener(this);
        view.findViewById(R.id.tv_close_marks).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_marks);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new MarksAdapter();
        recyclerView.setAdapter(adapter);

        // The ViewModel is scoped to the activity, so this observer shares it with the activity.
        // Observing with the view lifecycle owner stops delivery once this view is gone.
        viewModel = new ViewModelProvider(requireActivity()).get(DrawHttpViewModel.class);
        viewModel.getCancelLiveData().observe(getViewLifecycleOwner(), response -> {
            // Null is the reset value posted at the end of this observer, so it is skipped.
            if (response == null) {
                return;
            }
            if (response.isSuccess() && response.getData() != null) {
                // On success, the local record loses its share, using the ids returned in the
                // response. The list is then redrawn so the share icon and the cancel button
                // update.
                DaoAppHelper.getInstance().cancelDrawShare(response.getData().getMkId(), response.getData().getShareId());
                refresh();
            } else {
                AToast.show(response.getMsg());
            }
            // LiveData replays its last value to a new observer: the handled result is dropped.
            viewModel.getCancelLiveData().postValue(null);
        });
        // First fill of the list, in the saved sort order.
        refresh();
    }

    /**
     * Shows the draws again after they changed, in the saved sort order.
     */
    public void refresh() {
        // Sorts before rebinding, because the adapter takes positions straight from the manager's
        // list.
        MapDrawManager.getInstance().sortDraws();
        showDraws();
    }

    private void showDraws() {
        MkSortType sortType = SharePreAppConfig.getInstance().getMkSortType();
        // Only the header of the active sort shows a direction label, and the other falls back to
        // its plain label. For example, with DISTANCE_UP the time header shows marks_sort_time and
        // the distance header shows marks_distance_up.
        timeSortView.setText(MkSortType.TIME_UP == sortType ? R.string.marks_time_up
                : MkSortType.TIME_DOWN == sortType ? R.string.marks_time_down : R.string.marks_sort_time);
        distanceSortView.setText(MkSortType.DISTANCE_UP == sortType ? R.string.marks_distance_up
                : MkSortType.DISTANCE_DOWN == sortType ? R.string.marks_distance_down : R.string.marks_sort_distance);
        // The label offers the opposite of the current state.
        hideAllView.setText(isAllHidden() ? R.string.marks_show_all : R.string.marks_hide_all);
        // Every row is rebound, since a sort or a hide can change any of them.
        adapter.notifyDataSetChanged();
    }

    /**
     * True when there is at least one draw and every draw is hidden.
     */
    private boolean isAllHidden() {
        List<TbDrawInfo> draws = MapDrawManager.getInstance().getDrawInfoList();
        for (TbDrawInfo drawInfo : draws) {
            if (!drawInfo.getIsHide()) {
                return false;
            }
        }
        // An empty list gives false, so the header offers "hide all", and a tap calls
        // setAllHidden(true).
        return !draws.isEmpty();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.tv_sort_time == id) {
            // Only relabels and rebinds here; no sortDraws call is made on this path.
            MapDrawManager.getInstance().toggleTimeSort();
            showDraws();
        } else if (R.id.tv_sort_distance == id) {
            // Without a location MapDrawManager only says so.
            MapDrawManager.getInstance().toggleDistanceSort();
            showDraws();
        } else if (R.id.tv_hide_all == id) {
            // Asks for the opposite of the current state. isAllHidden is evaluated again on the
            // next line, so the activity gets the state after the change.
            MapDrawManager.getInstance().setAllHidden(!isAllHidden());
            // setAllHidden does not report to the display-change listener; the main screen is told here.
            getMainActivity().onDisplayChanged(isAllHidden());
            showDraws();
        } else if (R.id.tv_close_marks == id) {
            getMainActivity().showMarks(false);
        }
    }

    private MainActivity getMainActivity() {
        // This needs the fragment to be hosted by MainActivity, or the cast fails.
        return (MainActivity) getActivity();
    }

    /**
     * Persists the flag first, then updates that draw on the map.
     */
    private void setDrawHidden(@NonNull TbDrawInfo drawInfo, boolean isHidden) {
        drawInfo.setIsHide(isHidden);
        // The whole record is written again, not just the flag.
        DaoAppHelper.getInstance().insertOrReplace(drawInfo, TbDrawInfo.class);
        MapDrawManager.getInstance().setSingleHidden(drawInfo.getId(), isHidden);
    }

    @Override
    public void onYes(CommonOptionDialog optionDialog) {
        if (optionDialog == deleteDialog) {
            // deletingInfo was set by the delete tap just before this dialog was shown.
            MapDrawManager.getInstance().deleteDraw(deletingInfo.getId());
            // The row is removed without a re-sort, since removing an item keeps the order of the
            // rest.
            showDraws();
        }
    }

    @Override
    public void onNo(CommonOptionDialog optionDialog) {
        // The draw is kept.
    }

    /**
     * Shows the icon of a mark's ResDrawIcon value, as the map draws it.
     */
    public static void setIconImage(ImageView imageView, int resDrawIconValue) {
        // Uses the same MapOptionConfig mapping as the icon picker, so the list matches the map.
        imageView.setImageResource(MapOptionConfig.getIconResource(resDrawIconValue));
    }

    private class MarksAdapter extends RecyclerView.Adapter<DrawViewHolder> {

        @Override
        public int getItemCount() {
            // Read live on every call, so the count always follows the manager's list.
            return MapDrawManager.getInstance().getDrawInfoList().size();
        }

        @NonNull
        @Override
        public DrawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DrawViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_mk, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DrawViewHolder holder, int position) {
            TbDrawInfo drawInfo = MapDrawManager.getInstance().getDrawInfoList().get(position);
            byte drawType = drawInfo.getType();
            // Marks show their radius, lines their length along the points, and areas their area.
            // Any other type sets neither the icon nor the value, so the row keeps what a recycled
            // holder last showed.
            if (DrawType.MARK.getValue() == drawType) {
                setIconImage(holder.typeIcon, drawInfo.getResDrawIconValue());
                holder.drawValueView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.browse_radius, 0, 0, 0);
                holder.drawValueView.setText(FormatMapUtil.formatDistance(drawInfo.getRadiusM()));
            } else if (DrawType.LINE.getValue() == drawType) {
                holder.typeIcon.setImageResource(R.drawable.side_path);
                holder.drawValueView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.browse_ranging_m, 0, 0, 0);
                holder.drawValueView.setText(FormatMapUtil.formatDistance(SphericalUtil.computeLength(drawInfo.getPositionPointList())));
            } else if (DrawType.AREA.getValue() == drawType) {
                holder.typeIcon.setImageResource(R.drawable.side_area);
                holder.drawValueView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.browse_area_m, 0, 0, 0);
                holder.drawValueView.setText(FormatMapUtil.formatArea(SphericalUtil.area(drawInfo.getPositionPointList())));
            }
            // An empty title or description shows the str__ text instead.
            holder.titleView.setText(isNotEmpty(drawInfo.getTitle()) ? drawInfo.getTitle() : getString(com.lib.http.R.string.str__));
            holder.descView.setText(isNotEmpty(drawInfo.getDesc()) ? drawInfo.getDesc() : getString(com.lib.http.R.string.str__));
            // The distance is measured to the first point.
            if (MapCommonManager.getInstance().hasLocation() && drawInfo.getPositionPointList().size() > 0) {
                holder.distanceView.setText(FormatMapUtil.formatDistance(MapCommonManager.getInstance().distanceFromLocation(drawInfo.getPositionPointList().get(0))));
            } else {
                holder.distanceView.setText(R.string.unlocation);
            }
            holder.createTimeView.setText(FormatMapUtil.formatTime(drawInfo.getCreateTime()));

            // The listeners are set again on every bind, so each one captures the draw at this
            // position.
            holder.infoLayout.setOnClickListener(v -> {
                // A hidden draw is made visible first, so it shows on the map after the move.
                if (drawInfo.getIsHide()) {
                    setDrawHidden(drawInfo, false);
                }
                // The map moves to the draw's first point, and the list closes.
                MapCommonManager.getInstance().moveMapToLocation(drawInfo.getPositionPointList().get(0));
                getMainActivity().showMarks(false);
            });

            holder.showHideIcon.setImageResource(drawInfo.getIsHide() ? R.drawable.icon_mk_hide_item : R.drawable.icon_mk_show_item);
            holder.showHideIcon.setOnClickListener(v -> {
                // Flips the flag, then showDraws updates both this row's icon and the hide-all
                // label.
                setDrawHidden(drawInfo, !drawInfo.getIsHide());
                showDraws();
            });

            // A draw counts as shared when it has a non-empty shareId.
            boolean isShared = isNotEmpty(drawInfo.getShareId());
            holder.shareIcon.setImageResource(isShared ? R.drawable.browse_share_ing : R.drawable.browse_share);
            // The tap goes to the activity whether or not the draw is already shared.
            holder.shareIcon.setOnClickListener(v -> getMainActivity().onDrawShared(drawInfo));
            holder.cancelShareView.setVisibility(isShared ? View.VISIBLE : View.GONE);
            // The result is not handled here; it arrives on the cancel LiveData observer in
            // onViewCreated.
            holder.cancelShareView.setOnClickListener(v ->
                    DrawHttpRepository.getInstance().cancelShare(drawInfo.getId(), drawInfo.getShareId()));

            holder.navIcon.setOnClickListener(v -> {
                // With no navigation app installed, the user gets a message instead of navigation.
                if (GoNavUtil.isNoNavAppInstalled()) {
                    showMessage(R.string.uninstall_naviagtion);
                } else {
                    getMainActivity().showNavigation(drawInfo);
                }
            });

            // Set on every bind, so a recycled row never keeps the delete button hidden.
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(v -> {
                // The row is remembered before the dialog opens so onYes knows which draw to
                // delete. A second delete tap replaces both the row and the dialog.
                deletingInfo = drawInfo;
                deleteDialog = CommonOptionDialog.newInstance(MyMarksFragment.this, getString(R.string.msg_delete_ask),
                        getString(R.string.delete), getString(R.string.no_delete));
                deleteDialog.show(getParentFragmentManager(), CommonOptionDialog.class.getSimpleName());
            });
        }
    }

    static class DrawViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does no findViewById calls.
         */
        private final View infoLayout;
        private final ImageView typeIcon;
        private final TextView titleView;
        private final ImageView showHideIcon;
        private final ImageView shareIcon;
        private final ImageView navIcon;
        private final TextView deleteView;
        private final TextView descView;
        private final TextView distanceView;
        private final TextView drawValueView;
        private final TextView createTimeView;
        private final TextView cancelShareView;

        DrawViewHolder(@NonNull View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.lay_mk_info);
            typeIcon = itemView.findViewById(R.id.iv_type);
            titleView = itemView.findViewById(R.id.tv_mk_title);
            showHideIcon = itemView.findViewById(R.id.iv_mk_show_hide);
            shareIcon = itemView.findViewById(R.id.iv_share);
            navIcon = itemView.findViewById(R.id.iv_navigation);
            descView = itemView.findViewById(R.id.tv_mk_desc);
            distanceView = itemView.findViewById(R.id.tv_distance);
            drawValueView = itemView.findViewById(R.id.tv_draw_v);
            createTimeView = itemView.findViewById(R.id.tv_mk_create_time);
            deleteView = itemView.findViewById(R.id.tv_delete);
            cancelShareView = itemView.findViewById(R.id.tv_cancel_share);
        }
    }
}
