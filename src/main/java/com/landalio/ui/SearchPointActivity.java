/*
 * Lets the user search by keyword and shows, in one list, matching world cities and the user's
 * saved draws from the local database, followed by pages of AMap POI results. A second list shows
 * recent search records while the query is empty. Each text change runs onQueryTextChange, which
 * rebuilds resultItems from local queries, reads the current range from GetCityHelper and starts
 * an asynchronous POI search; its pages arrive in onPoiSearched and are appended to the same list.
 * Scope and region callbacks switch GetCityHelper between district, city and nationwide modes and
 * rerun the search. Picking a row moves the shared map through MapCommonManager and finishes, and
 * a submitted query lets onDestroy recentre the map.
 */
package com.landalio.ui;

import static com.base.units.StringUtil.appendSpaces;
import static com.base.units.StringUtil.isEmpty2;
import static com.base.units.StringUtil.isNotEmpty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.landalio.arch.DrawHttpRepository;
import com.landalio.arch.DrawHttpViewModel;
import com.landalio.bean.NavPositionBean;
import com.landalio.bean.ShareUploadResp;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbSearchRecords;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.data.DataSearchRecordsHelper;
import com.landalio.db.helper.data.DataStatisticsHelper;
import com.landalio.enums.DrawType;
import com.landalio.listener.IChangeSearchScopeListener;
import com.landalio.manager.AdminVersionManager;
import com.landalio.manager.CopyManager;
import com.landalio.manager.DrawShareManager;
import com.landalio.manager.MapCommonManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.ui.dialog.NavigationSelectFragment;
import com.landalio.ui.fragment.MyMarksFragment;
import com.landalio.units.GoNavUtil;
import com.landalio.view.SearchScopeView;
import com.base.dialog.CommonOptionDialog;
import com.base.dialog.ICommonDialogListener;
import com.base.helper.MobEventStat;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.ExecutorServiceUtil;
import com.base.units.Logcat;
import com.base.units.TimeUtil;
import com.base.view.rv.LoadMoreWrapper;
import com.base.view.rv.listener.OnRvScrollListener;
import com.lib.location.search.location.GetCityHelper;
import com.lib.location.search.location.ISearchRegionChangeListener;
import com.lib.location.search.utils.ErrorAmapUtil;
import com.lib.location.search.utils.SearchPointHelper;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.utils.FormatMapUtil;
import com.lib.map.utils.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces itself, so the SearchView, each PoiSearch, GetCityHelper and
 * the option dialog all call back into this one instance.
 */
public class SearchPointActivity extends AbsBaseAppActivity implements SearchView.OnQueryTextListener, PoiSearch.OnPoiSearchListener,
      ISearchRegionChangeListener, IChangeSearchScopeListener, ICommonDialogListener {
   private RecyclerView resultList;
   private LoadMoreWrapper loadMoreWrapper;
   private RecyclerView recordList;
   private ReRecordAdapter recordAdapter;
   private CommonOptionDialog optionDialog;
   private SearchView searchView;
   private SearchScopeView scopeView;
   // 搜索内容
   private String keyword;
   // 搜索范围
   private String rangeStr;
   /**
    * Centre used for bounded POI searches and saved with records; it is taken from the map in
    * onLoadData and replaced only when applyRecord restores a saved record.
    */
   private LatLonPoint centerPoint;
   /**
    * Map centre at load time in degrees times 1e7, truncated to int, so onDestroy can detect a
    * moved centre with integer comparison; for example 39.9087654 degrees gives 399087654, and
    * even 180 degrees gives 1800000000, which still fits below the int limit.
    */
   private int centerLatE7;
   private int centerLngE7;
   private NavigationSelectFragment navFragment;
   /**
    * Query of the latest POI search; onPoiSearched drops any response whose query does not equal
    * it, so pages for an older keyword cannot mix into the list, and it is cleared when the text
    * becomes empty.
    */
   private PoiSearch.Query poiQuery;
   /**
    * Mixed rows of TbWorldCity, TbDrawInfo and PoiItem rendered by PointAdapter; rebuilt on every
    * text change, with local matches inserted at the front and POI pages appended at the end.
    */
   private List<Object> resultItems = new ArrayList<>();
   /**
    * Set only by a submitted query; every result click sets it false, and onDestroy recentres the
    * map only when it is true.
    */
   private boolean returnToMap = false;
   /**
    * True when GetCityHelper reports the region as searchable, which makes searchPoi bound the
    * search with a circle around centerPoint.
    */
   private boolean isRangeSearch = false;
   // 是否市级搜索范围
   private boolean isCitySearch = false;
   /**
    * Current POI page; it stays 0 until the first non-empty keyword sets it to 1, and onLoadMore
    * only advances it from 1 upward.
    */
   private int pageNum = 0;
   private DrawHttpViewModel viewModel;
   /**
    * Recent records filled by loadSearchRecords on a worker thread and shown by ReRecordAdapter;
    * null until that load finishes, which getItemCount treats as zero rows.
    */
   private List<TbSearchRecords> searchRecords;

   @Override
   public void onSetup() {
      super.onSetup();
      initViewModel();
   }

   /**
    * Gets the view model scoped to this activity and attaches the upload observer; it runs from
    * onSetup, so viewModel is set before observeShareUpload uses it.
    */
   private void initViewModel() {
      viewModel = new ViewModelProvider(this).get(DrawHttpViewModel.class);
      observeShareUpload();
   }

   /**
    * Prefers the district ad code as the range and falls back to the city code; only on that
    * fallback is isCitySearch written, true when a city code exists. Callers read rangeStr,
    * isRangeSearch and isCitySearch right after this call.
    */
   private void initSearchRange() {
      isRangeSearch = GetCityHelper.getInstance().isRegionSearchable();
      rangeStr = GetCityHelper.getInstance().getAdCode();
      if (isEmpty2(rangeStr)) {
         rangeStr = GetCityHelper.getInstance().getCityCode();
         isCitySearch = isNotEmpty(rangeStr);
      }
      Logcat.error("initSearchRangeValue - isRangeSearch = " + isRangeSearch + ", isCitySearch = " + isCitySearch + ", rmRangeStr = " + rangeStr);
   }

   /**
    * 数据中是否不含PoiItem数据
    */
   private boolean hasNoPoiItem() {
      // Scans the whole list because local draws and cities sit at the front; only a PoiItem
      // anywhere means a POI page was already shown, and an empty list returns true.
      for (Object object : resultItems) {
         if (object instanceof PoiItem) {
            return false;
         }
      }
      return true;
   }

   /**
    * The back button clears POI and point markers from the shared map before finishing, while the
    * coordinate button returns RESULT_OK to the caller started through start and clears no
    * markers.
    */
   @Override
   public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
         case R.id.iv_back:
            MapCommonManager.getInstance().clearPoiMarkers();
            MapCommonManager.getInstance().removePointMarker();
            finish();
            break;
         case R.id.iv_coordinate:
            setResult(RESULT_OK);
            finish();
            break;
      }
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      disable();
      super.onCreate(savedInstanceState);
      // onSetup is invoked here after super.onCreate, so the view model and upload observer exist
      // once creation completes.
      onSetup();
      MobEventStat.onEvent("SEARCH_POINT_ACTIVITY");
   }

   /**
    * Only after a submitted query, compares centerPoint with the load-time snapshot in the same E7
    * integers and moves the map only when they differ; centerPoint changes only in applyRecord, so
    * typing and submitting without picking a record leaves the map where it was.
    */
   @Override
   protected void onDestroy() {
      if (returnToMap) {
         int lat = (int) (centerPoint.getLatitude() * 1E7);
         int lng = (int) (centerPoint.getLongitude() * 1E7);
         if (lat != centerLatE7 || lng != centerLngE7) {
            MapCommonManager.getInstance().moveMapTo(new OLatLng(centerPoint.getLatitude(), centerPoint.getLongitude()));
         }
      }
      super.onDestroy();
      // Unregisters this activity from GetCityHelper, matching the registration in onInitView, so
      // region changes after destruction no longer reach this instance.
      GetCityHelper.getInstance().setRegionChangeListener(null);
   }

   /**
    * Handles each asynchronous POI page; a successful result is used only if its query equals
    * poiQuery. A non-empty page is appended and its markers added, and fewer than 15 items, the
    * page size set in searchPoi, marks the end: 15 items leaves loading open, 7 ends it. An empty
    * page ends loading, except that when no POI is listed yet and AMap offers suggestion cities,
    * the end text reports how many match and the method returns before the success event. A
    * failure code shows the AMap error and ends loading.
    */
   @Override
   public void onPoiSearched(PoiResult poiResult, int resultCode) {
      if (AMapException.CODE_AMAP_SUCCESS == resultCode) {
         if (poiResult != null && poiResult.getQuery() != null) {
            if (poiResult.getQuery().equals(poiQuery)) {
               List<PoiItem> poiItems = poiResult.getPois();
               if (poiItems != null && poiItems.size() > 0) {
                  resultItems.addAll(poiItems);
                  if (poiItems.size() < 15) {
                     loadMoreWrapper.setEndLoadState(getString(com.lib.http.R.string.no_more_data));
                  } else {
                     loadMoreWrapper.setLoadStateNotify(LoadMoreWrapper.LOADING_COMPLETE);
                  }
                  MapCommonManager.getInstance().addPoiMarkers(poiItems);
               } else {
                  // 没有PoiSearch, 才显示市能搜索的数据
                  if (hasNoPoiItem()) {
                     List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                     if (suggestionCities != null && suggestionCities.size() > 0) {
                        loadMoreWrapper.setEndLoadState(String.format(getString(R.string.f_too_much_search), suggestionCities.size() + ""));
                        MobEventStat.onEvent("SEARCH_POINT_TOO_MUCH");
                        return;
                     }
                  }
                  loadMoreWrapper.setEndLoadState(getString(com.lib.http.R.string.no_more_data));
               }
               MobEventStat.onEvent("SEARCH_POINT_SUCCESS");
            }
         }
      } else {
         ErrorAmapUtil.toastAmapError(resultCode);
         loadMoreWrapper.setEndLoadState(getString(com.lib.http.R.string.no_more_data));
         MobEventStat.onEvent("SEARCH_POINT_FAIL");
      }
   }

   /**
    * No single-item POI lookup is started by this screen, so this callback does nothing.
    */
   @Override
   public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
   }

   /**
    * Rebuilds results on each text change. Draws are inserted at index 0 first and cities then
    * also at index 0, so with 2 matching draws and 1 city the list starts city, draw, draw, and
    * POI pages follow. When the admin version is outdated the text goes to AdminVersionManager
    * instead and no cities are queried. Non-empty text restarts paging at page 1 and shows the
    * result list; empty text drops keyword and poiQuery and brings back the records list.
    */
   @Override
   public boolean onQueryTextChange(String newText) {
      resultItems.clear();
      MapCommonManager.getInstance().clearPoiMarkers();
      queryDrawsByKeyword(newText);
      if (SharePreAppConfig.getInstance().isAdminVersionOutdated()) {
         AdminVersionManager.isAdminUnlock(newText);
      } else {
         MapCommonManager.getInstance().addCityMarkers(queryCities(newText));
      }
      if (isNotEmpty(newText)) {
         // 搜索关键字
         pageNum = 1;
         keyword = newText;
         // The range is re-read on every change, so scope switches made through GetCityHelper
         // apply to the next search.
         initSearchRange();
         searchPoi(keyword, rangeStr, isRangeSearch, centerPoint);
         loadMoreWrapper.setLoadStateNotify(LoadMoreWrapper.LOADING);

         if (recordList != null && recordList.isShown()) {
            recordList.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
         }
      } else {
         keyword = null;
         // Clearing poiQuery makes onPoiSearched ignore any page still in flight for the old
         // keyword.
         poiQuery = null;

         loadMoreWrapper.setLoadStateNotify(LoadMoreWrapper.LOADING_COMPLETE);
         if (recordList != null && !recordList.isShown()) {
            recordList.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
         }
      }
      return false;
   }

   /**
    * Saves the query as a record and finishes with returnToMap set, so onDestroy recentres the map
    * when a restored record moved centerPoint.
    */
   @Override
   public boolean onQueryTextSubmit(String query) {
      saveSearchRecord(query);
      returnToMap = true;
      finish();
      return false;
   }

   /**
    * Puts matching cities ahead of everything already in resultItems and returns them for markers;
    * when the DAO returns null it adds nothing and returns null, which the caller passes straight
    * to addCityMarkers.
    */
   private @Nullable List<TbWorldCity> queryCities(String query) {
      List<TbWorldCity> worldCities = DaoAppHelper.getInstance().queryWorldCity(query);
      if (worldCities != null) {
         resultItems.addAll(0, worldCities);
         return worldCities;
      }
      return null;
   }

   /**
    * Creates the dialog once with this activity as its listener and, on reuse, dismisses a visible
    * instance before showing again; setText after show puts the new share text into the reused
    * dialog, which onYes later copies.
    */
   private void showShareDialog(String shareStr) {
      if (null == optionDialog) {
         optionDialog = CommonOptionDialog.newInstance(this, shareStr
               , getString(R.string.copy_share)
               , getString(R.string.not_copy));
      } else if (optionDialog.isShowing()) {
         optionDialog.dismiss();
      }
      optionDialog.show(getSupportFragmentManager(), shareStr);
      optionDialog.setText(shareStr);
      MobEventStat.onEvent("MK_COPY_SHARE_DLG");
   }

   /**
    * Wires both lists and the SearchView. The result list is wrapped in LoadMoreWrapper so a
    * footer shows the loading state. The range and map centre are captured before the scroll
    * listener is attached, since onLoadMore reads them, and the SearchView is expanded at once
    * with its submit button hidden.
    */
   @Override
   public void onLoadData() {
      super.onLoadData();
      loadMoreWrapper = new LoadMoreWrapper(new PointAdapter());
      resultList = findViewById(R.id.rv);
      resultList.setLayoutManager(new LinearLayoutManager(this));
      resultList.setAdapter(loadMoreWrapper);

      initSearchRange();
      centerPoint = MapCommonManager.getInstance().getCenterLatLonPoint();
      centerLatE7 = (int) (centerPoint.getLatitude() * 1E7);
      centerLngE7 = (int) (centerPoint.getLongitude() * 1E7);
      addLoadMoreListener(resultList);

      searchView = findViewById(R.id.sv_keyword);
      searchView.setQueryHint(GetCityHelper.getInstance().getZoomSearchHint());
      searchView.setOnQueryTextListener(this);
      searchView.setIconified(false);
      searchView.onActionViewExpanded();
      searchView.setIconifiedByDefault(true);
      // 隐藏提交按钮
      searchView.setSubmitButtonEnabled(false);

      scopeView = findViewById(R.id.scope_view);
      recordList = findViewById(R.id.rv_record);
      recordList.setLayoutManager(new LinearLayoutManager(this));
      recordAdapter = new ReRecordAdapter();
      recordList.setAdapter(recordAdapter);

      findViewById(R.id.iv_back).setOnClickListener(this);
      // 输入坐标
      findViewById(R.id.iv_coordinate).setOnClickListener(this);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_search_point;
   }

   @Override
   public String getPageTitle() {
      return getString(R.string.search_point);
   }

   /**
    * City scope: lock the helper, show its city hint and rerun the current keyword so
    * onQueryTextChange rebuilds results with the new range.
    */
   @Override
   public void onSearchScopeCity() {
      GetCityHelper.getInstance().lock();
      searchView.setQueryHint(GetCityHelper.getInstance().getSearchHint());
      onQueryTextChange(keyword);
   }

   /**
    * District scope: reset the helper, restore the zoom hint and rerun the current keyword.
    */
   @Override
   public void onSearchScopeDistrict() {
      GetCityHelper.getInstance().reset();
      searchView.setQueryHint(GetCityHelper.getInstance().getZoomSearchHint());
      onQueryTextChange(keyword);
   }

   /**
    * Nationwide scope: suppress the helper, show the generic hint and rerun the current keyword.
    */
   @Override
   public void onSearchScopeNationwide() {
      GetCityHelper.getInstance().suppress();
      searchView.setQueryHint(getString(com.lib.map.box.R.string.search_hint));
      onQueryTextChange(keyword);
   }

   /**
    * Inserts matching saved draws at the front of resultItems, adding nothing when the DAO returns
    * null; it runs before queryCities, so cities end up ahead of draws.
    */
   private void queryDrawsByKeyword(String query) {
      List<TbDrawInfo> drawInfoList = DaoAppHelper.getInstance().queryByKeyword(query);
      if (drawInfoList != null) {
         resultItems.addAll(0, drawInfoList);
      }
   }

   /**
    * Builds the navigation target from a draw or a POI and ignores other row types. One fragment
    * is reused: a visible instance is dismissed first, and the position is set after show.
    */
   private void showNavigationDialog(Object object) {
      NavPositionBean navPositionBean;
      if (object instanceof TbDrawInfo) {
         navPositionBean = new NavPositionBean((TbDrawInfo) object);
      } else if (object instanceof PoiItem) {
         navPositionBean = new NavPositionBean((PoiItem) object);
      } else {
         return;
      }
      if (null == navFragment) {
         navFragment = NavigationSelectFragment.newInstance();
      } else if (navFragment.isShowing()) {
         navFragment.dismiss();
      }

      navFragment.show(getSupportFragmentManager(), NavigationSelectFragment.class.getSimpleName());
      navFragment.setNavPosition(navPositionBean);
   }

   /**
    * Registers for region changes, resolves the city at the map centre when the zoom is at city
    * level, then resets GetCityHelper before filling the scope view, so the scope view starts from
    * the reset state. Recent records are loaded last, off the UI thread.
    */
   @Override
   public void onInitView() {
      super.onInitView();
      GetCityHelper.getInstance().setRegionChangeListener(this);
      if (GetCityHelper.getInstance().isCityZoom()) {
         GetCityHelper.getInstance().searchCityAt(MapCommonManager.getInstance().getMapCenter());
      }
      GetCityHelper.getInstance().reset();
      scopeView.initScopeData(GetCityHelper.getInstance().isDistrictZoom(),
            GetCityHelper.getInstance().getCityName(),
            GetCityHelper.getInstance().getAdName());
      loadSearchRecords();
   }

   /**
    * Opens the screen for a result with request code 2002, which the coordinate button answers
    * with RESULT_OK; FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in
    * the task.
    */
   public static void start(Activity activity) {
      Intent intent = new Intent(activity, SearchPointActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivityForResult(intent, 2002);
   }

   /**
    * Trims stored records and reads the recent ones on the shared executor, then notifies the
    * adapter on the UI thread; searchRecords is assigned on the worker thread before that
    * notification is posted.
    */
   private void loadSearchRecords() {
      ExecutorServiceUtil.getExecutor().execute(() -> {
         DataSearchRecordsHelper.getInstance().trimRecords();
         searchRecords = DataSearchRecordsHelper.getInstance().getRecentRecords();
         runOnUiThread(() -> {
                  if (null != searchRecords) {
                     if (null != recordAdapter) {
                        recordAdapter.notifyDataSetChanged();
                     }
                  }
               }
         );
      });
   }

   /**
    * Builds a fresh query with an empty category and the given range, storing it in poiQuery
    * before the request starts so onPoiSearched can match the response. The page size of 15 is the
    * threshold onPoiSearched uses to detect the last page, and results come back asynchronously to
    * this activity.
    */
   private void searchPoi(String keyword, String rangeStr, boolean isRangeSearch, LatLonPoint centerPoint) {
      poiQuery = new PoiSearch.Query(keyword, "", rangeStr);
      poiQuery.setPageSize(15);
      poiQuery.setPageNum(pageNum);
      PoiSearch amapPoiSearch = new PoiSearch(SearchPointActivity.this, poiQuery);
      if (isRangeSearch) {
         // The radius is in metres, so a range search covers 10 km around centerPoint. Without a
         // bound, only rangeStr limits the area.
         amapPoiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 10000));
      } else {
         amapPoiSearch.setBound(null);
      }
      amapPoiSearch.setOnPoiSearchListener(SearchPointActivity.this);
      amapPoiSearch.searchPOIAsyn();
   }

   /**
    * Loads the next page at the end of the list, only after a keyword search set pageNum to 1 and
    * while the footer is not in its end state. For example, after page 1 returns 15 items, pageNum
    * becomes 2 and the same keyword, range and centre are searched again.
    */
   private void addLoadMoreListener(RecyclerView recyclerView) {
      recyclerView.addOnScrollListener(new OnRvScrollListener() {
         @Override
         public void onLoadMore() {
            if (pageNum >= 1 && isNotEmpty(keyword)) {
               if (LoadMoreWrapper.LOADING_END != loadMoreWrapper.getLoadingState()) {
                  pageNum++;
                  searchPoi(keyword, rangeStr, isRangeSearch, centerPoint);
                  loadMoreWrapper.setLoadStateNotify(LoadMoreWrapper.LOADING);
                  Logcat.debug(GetCityHelper.logTag + "SSS, currentPage = " + pageNum + ", rmSearchText = " + keyword + ", rmRangeStr = " + rangeStr);
               }
            }
         }
      });
   }

   /**
    * Ignores empty queries and stores the centre as E7 integers. A range search stores city and
    * district, a city-only search stores the city, and otherwise only the text and centre are
    * saved.
    */
   private void saveSearchRecord(String query) {
      if (isEmpty2(query)) {
         return;
      }
      int lat = (int) (centerPoint.getLatitude() * 1E7);
      int lng = (int) (centerPoint.getLongitude() * 1E7);
      if (isRangeSearch) {
         DataSearchRecordsHelper.getInstance().upsertRecord(query, isRangeSearch, lat, lng
               , GetCityHelper.getInstance().getCityCode(), GetCityHelper.getInstance().getCityName()
               , GetCityHelper.getInstance().getAdCode(), GetCityHelper.getInstance().getAdName()
         );
      } else if (isCitySearch) {
         DataSearchRecordsHelper.getInstance().saveRecordWithCity(query, lat, lng
               , GetCityHelper.getInstance().getCityCode(), GetCityHelper.getInstance().getCityName());
      } else {
         DataSearchRecordsHelper.getInstance().saveRecord(query, lat, lng);
      }
   }

   /**
    * Acts only for this activity's share dialog. A successful copy shows a hint, refreshes the
    * rows and records the copy event; a failed copy does nothing.
    */
   @Override
   public void onYes(CommonOptionDialog optionDialog) {
      if (optionDialog == this.optionDialog) {
         if (CopyManager.getInstance().copyText(optionDialog.getText())) {
            showToast(R.string.paste_to_share);
            loadMoreWrapper.notifyDataSetChanged();
            DataStatisticsHelper.getInstance().recordShareMarkCopy();
            MobEventStat.onEvent("CLICK_COPY_SHARE");
         }
      }
   }

   /**
    * Declining the share dialog only refreshes the result rows.
    */
   @Override
   public void onNo(CommonOptionDialog optionDialog) {
      if (optionDialog == this.optionDialog) {
         loadMoreWrapper.notifyDataSetChanged();
      }
   }

   /**
    * Re-reads the range and picks the helper mode and hint to match: a range search gets reset and
    * the zoom hint, a city code gets lock and the city hint, otherwise suppress and the generic
    * hint. The scope view labels then follow the helper's names, and the null checks skip views
    * not yet looked up.
    */
   @Override
   public void onRegionChanged(@NonNull String adCode) {
      initSearchRange();
      if (searchView != null) {
         if (isRangeSearch) {
            GetCityHelper.getInstance().reset();
            searchView.setQueryHint(GetCityHelper.getInstance().getZoomSearchHint());
         } else if (isCitySearch) {
            GetCityHelper.getInstance().lock();
            searchView.setQueryHint(GetCityHelper.getInstance().getSearchHint());
         } else {
            GetCityHelper.getInstance().suppress();
            searchView.setQueryHint(getString(com.lib.map.box.R.string.search_hint));
         }
      }
      if (scopeView != null) {
         scopeView.changeScopValue(GetCityHelper.getInstance().getCityName()
               , GetCityHelper.getInstance().getAdName());
      }
   }

   /**
    * Shows searchRecords with their range and last update time; tapping a row replays that search,
    * and the delete icon removes the record from the database and the list.
    */
   private class ReRecordAdapter extends RecyclerView.Adapter<ReRecordAdapter.ViewHolder> {

      @NonNull
      @Override
      public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(SearchPointActivity.this)
               .inflate(R.layout.item_search_records, parent, false);
         return new ViewHolder(view);
      }

      @Override
      public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
         TbSearchRecords record = searchRecords.get(position);

         viewHolder.titleView.setText(record.getText());
         // Range text falls back from city plus district, to city alone, to the nationwide label
         // when no city name was stored.
         if (isNotEmpty(record.getCityName())) {
            if (isNotEmpty(record.getAdName())) {
               viewHolder.rangeView.setText(record.getCityName() + " " + record.getAdName());
            } else {
               viewHolder.rangeView.setText(record.getCityName());
            }
         } else {
            viewHolder.rangeView.setText(R.string.nationwide);
         }
         viewHolder.dateView.setText(TimeUtil.formatMinute(record.getUpdateTime()));

         // Both handlers use the position captured at bind time; notifyDataSetChanged rebinds
         // every row, so the handlers pick up the shifted positions after a removal.
         viewHolder.deleteIcon.setOnClickListener(v -> {
            DaoAppHelper.getInstance().delete(searchRecords.get(position), TbSearchRecords.class);
            searchRecords.remove(position);
            notifyDataSetChanged();
         });
         viewHolder.itemView.setOnClickListener(v -> applyRecord(searchRecords.get(position)));
      }

      @Override
      public int getItemCount() {
         if (searchRecords != null) {
            return searchRecords.size();
         }
         return 0;
      }

      /**
       * Restores a saved search: keyword, range mode, centre converted back from E7 integers
       * (399087654 becomes 39.9087654), scope view state and GetCityHelper's city info.
       * restoreCityInfo runs before setQuery because setQuery fires onQueryTextChange, which
       * re-reads the range from GetCityHelper and searches around the restored centre.
       */
      private void applyRecord(TbSearchRecords record) {
         keyword = record.getText();
         isRangeSearch = record.getIsRangeSearch();
         String adCode = record.getAdCode();
         if (isNotEmpty(adCode)) {
            rangeStr = adCode;
         } else {
            rangeStr = record.getCityCode();
            isCitySearch = isNotEmpty(rangeStr);
         }
         centerPoint = new LatLonPoint(record.getMapLatitude() / 1E7, record.getMapLongitude() / 1E7);
         scopeView.changeScopValue(record.getCityName(), record.getAdName());
         GetCityHelper.getInstance().restoreCityInfo(record.getIsRangeSearch(), record.getCityCode(),
               record.getCityName(), record.getAdCode(), record.getAdName());
         if (isNotEmpty(record.getCityName())) {
            if (isNotEmpty(record.getAdName())) {
               scopeView.setDistrictSearch();
            } else {
               scopeView.setCitySearch();
            }
         } else {
            scopeView.setNationwideSearch();
         }
         searchView.setQuery(keyword, false);
         MobEventStat.onEvent("SEARCH_RECORD_CLICK");
      }

      class ViewHolder extends RecyclerView.ViewHolder {
         private View deleteIcon;
         private TextView titleView;
         private TextView rangeView;
         private TextView dateView;

         //每个组件都要加上参数View，这里不能用android.R.id.
         public ViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.iv_del_item);
            titleView = itemView.findViewById(R.id.tv_search_title);
            rangeView = itemView.findViewById(R.id.tv_range);
            dateView = itemView.findViewById(R.id.tv_date);
         }
      }
   }

   /**
    * Renders resultItems with one view type per row class: 210 for draws, 215 for world cities and
    * 220 for the rest, which covers the PoiItem rows.
    */
   private class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      @Override
      public int getItemCount() {
         return resultItems.size();
      }

      @Override
      public int getItemViewType(int position) {
         Object object = resultItems.get(position);
         if (object instanceof TbDrawInfo) {
            return 210;
         } else if (object instanceof TbWorldCity) {
            return 215;
         } else {
            return 220;
         }
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         switch (viewType) {
            // Unknown view types fall through the default case to the POI layout.
            default:
            case 220:
               return new SearchViewHolder(LayoutInflater.from(SearchPointActivity.this).inflate(R.layout.item_search_point, parent, false));
            case 210:
               return new DrawViewHolder(LayoutInflater.from(SearchPointActivity.this).inflate(R.layout.item_search_mk, parent, false));
            case 215:
               return new WorldCityHolder(LayoutInflater.from(SearchPointActivity.this).inflate(R.layout.item_world_city, parent, false));
         }
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         if (holder instanceof SearchViewHolder) {
            bindPoiItem((SearchViewHolder) holder, position);
         } else if (holder instanceof DrawViewHolder) {
            bindDrawItem((DrawViewHolder) holder, position);
         } else if (holder instanceof WorldCityHolder) {
            bindWorldCityItem((WorldCityHolder) holder, position);
         }
      }

      /**
       * Fills a POI row. Tapping it replaces POI markers with one for this POI, moves the map to
       * its point tagged as GCJ-02, looks up the city there when no user city code is stored,
       * saves the keyword as a record and finishes without the onDestroy recentre.
       */
      private void bindPoiItem(@NonNull SearchViewHolder holder, int position) {
         Object object = resultItems.get(position);
         if (!(object instanceof PoiItem)) {
            return;
         }
         PoiItem poiItem = (PoiItem) object;
         holder.nameView.setText(poiItem.getTitle());
         holder.addressView.setText(SearchPointHelper.getPoiDescription(poiItem));
         holder.navIcon.setOnClickListener(v -> {
            // Navigation needs an installed navigation app; without one only a toast is shown.
            if (GoNavUtil.isNoNavAppInstalled()) {
               showToast(R.string.uninstall_naviagtion);
            } else {
               MobEventStat.onEvent("NAVIGATION_FROM_SEARCH");
               showNavigationDialog(resultItems.get(position));
            }
         });

         holder.itemView.setOnClickListener(v -> {
            MapCommonManager.getInstance().clearPoiMarkers();
            PoiItem clickedPoi = (PoiItem) resultItems.get(position);
            MapCommonManager.getInstance().addPoiMarker(clickedPoi);
            LatLonPoint latLonPoint = clickedPoi.getLatLonPoint();
            OLatLng point = new OLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude(), CsysTypeLatLng.GCJ02);
            MapCommonManager.getInstance().moveMapToLocation(point);
            if (isEmpty2(SharePreMapConfig.getInstance().getUserCityCode())) {
               GetCityHelper.getInstance().searchCityAt(point);
            }
            saveSearchRecord(keyword);
            returnToMap = false;
            finish();
         });
      }

      /**
       * Picks icon and measured value by draw type: a mark shows its radius, a line the spherical
       * length of its points, an area the spherical area. Any other type leaves those views as the
       * recycled holder had them.
       */
      private void bindDrawItem(@NonNull DrawViewHolder holder, int position) {
         Object object = resultItems.get(position);
         if (!(object instanceof TbDrawInfo)) {
            return;
         }
         TbDrawInfo drawInfo = (TbDrawInfo) object;
         byte drawType = drawInfo.getType();
         if (DrawType.MARK.getValue() == drawType) {
            MyMarksFragment.setIconImage(holder.typeIcon, drawInfo.getResDrawIconValue());
            holder.drawValueView.setCompoundDrawables(getRadiusIcon(), null, null, null);
            holder.drawValueView.setText(FormatMapUtil.formatDistance(drawInfo.getRadiusM()));
         } else if (DrawType.LINE.getValue() == drawType) {
            holder.typeIcon.setImageResource(R.drawable.side_path);
            holder.drawValueView.setCompoundDrawables(getLineIcon(), null, null, null);
            holder.drawValueView.setText(FormatMapUtil.formatDistance(SphericalUtil.computeLength(drawInfo.getPositionPointList())));
         } else if (DrawType.AREA.getValue() == drawType) {
            holder.typeIcon.setImageResource(R.drawable.side_area);
            holder.drawValueView.setCompoundDrawables(getAreaIcon(), null, null, null);
            holder.drawValueView.setText(FormatMapUtil.formatArea(SphericalUtil.area(drawInfo.getPositionPointList())));
         }

         if (isNotEmpty(drawInfo.getTitle())) {
            holder.titleView.setText(drawInfo.getTitle());
         } else {
            holder.titleView.setText(com.lib.http.R.string.str__);
         }
         if (isNotEmpty(drawInfo.getDesc())) {
            holder.descView.setText(drawInfo.getDesc());
         } else {
            holder.descView.setText(com.lib.http.R.string.str__);
         }
         // Distance runs from the current location to the first point; the unlocated text is used
         // when there is no location or the draw has no points.
         if (MapCommonManager.getInstance().hasLocation() && drawInfo.getPositionPointList().size() > 0) {
            holder.distanceView.setText(FormatMapUtil.formatDistance(MapCommonManager.getInstance().distanceFromLocation(drawInfo.getPositionPointList().get(0))));
         } else {
            holder.distanceView.setText(R.string.unlocation);
         }
         holder.createTimeView.setText(FormatMapUtil.formatTime(drawInfo.getCreateTime()));

         // A hidden draw is made visible first, so it shows once the map moves to its first point.
         holder.infoLayout.setOnClickListener(v -> {
            MapCommonManager.getInstance().clearPoiMarkers();
            TbDrawInfo clickedDraw = (TbDrawInfo) resultItems.get(position);
            if (clickedDraw.getIsHide()) {
               setDrawHidden(clickedDraw, false);
            }
            MapCommonManager.getInstance().moveMapToLocation(clickedDraw.getPositionPointList().get(0));
            MobEventStat.onEvent("SEARCH_DRAW_ITEM_CLICK");
            returnToMap = false;
            finish();
         });

         holder.showHideIcon.setImageResource(drawInfo.getIsHide() ? R.drawable.icon_mk_hide_item : R.drawable.icon_mk_show_item);
         // Toggles visibility, persists it and refreshes all rows so the icon changes.
         holder.showHideIcon.setOnClickListener(v -> {
            TbDrawInfo clickedDraw = (TbDrawInfo) resultItems.get(position);
            setDrawHidden(clickedDraw, !clickedDraw.getIsHide());
            loadMoreWrapper.notifyDataSetChanged();
         });
         // Uploads the draw's share string; an empty string shows an error instead of uploading.
         holder.shareIcon.setOnClickListener(v -> {
            String shareStr = DrawShareManager.getInstance().toShareString((TbDrawInfo) resultItems.get(position));
            if (isNotEmpty(shareStr)) {
               DrawHttpRepository.getInstance().uploadShare(shareStr);
            } else {
               showToast(R.string.share_data_error);
            }
         });
         // The icon marks draws that already carry a share id.
         holder.shareIcon.setImageResource(isNotEmpty(drawInfo.getShareId()) ? R.drawable.browse_share_ing : R.drawable.browse_share);
         holder.navIcon.setOnClickListener(v -> {
            if (GoNavUtil.isNoNavAppInstalled()) {
               showToast(R.string.uninstall_naviagtion);
            } else {
               showNavigationDialog((TbDrawInfo) resultItems.get(position));
            }
         });
      }

      /**
       * Fills a city row, with the level passed through appendSpaces with 3; tapping it marks the
       * city, moves the map to its point and finishes.
       */
      private void bindWorldCityItem(@NonNull WorldCityHolder holder, int position) {
         Object object = resultItems.get(position);
         if (!(object instanceof TbWorldCity)) {
            return;
         }
         TbWorldCity worldCity = (TbWorldCity) object;
         holder.titleView.setText(worldCity.getTitle());
         holder.descView.setText(worldCity.getDesc());
         holder.levelView.setText(String.format(getString(R.string.f_city_level), appendSpaces(worldCity.getLevel(), 3)));
         holder.itemView.setOnClickListener(v -> {
            MapCommonManager.getInstance().clearPoiMarkers();
            TbWorldCity clickedCity = (TbWorldCity) resultItems.get(position);
            MapCommonManager.getInstance().addCityMarker(clickedCity);
            MapCommonManager.getInstance().moveMapToLocation(clickedCity.getPoint());
            MobEventStat.onEvent("CLICK_WORLD_CITY");
            returnToMap = false;
            finish();
         });
      }

      /**
       * Creates the line icon once per adapter and sets its bounds to the minimum size, since
       * setCompoundDrawables draws nothing for a drawable without bounds.
       */
      private Drawable getLineIcon() {
         if (null == lineDrawable) {
            lineDrawable = getResources().getDrawable(R.drawable.browse_ranging_m);
            lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(), lineDrawable.getMinimumHeight());
         }
         return lineDrawable;
      }

      private Drawable lineDrawable;

      /**
       * Same lazy creation and bounds for the radius icon used by mark rows.
       */
      private Drawable getRadiusIcon() {
         if (null == radiusDrawable) {
            radiusDrawable = getResources().getDrawable(R.drawable.browse_radius);
            radiusDrawable.setBounds(0, 0, radiusDrawable.getMinimumWidth(), radiusDrawable.getMinimumHeight());
         }
         return radiusDrawable;
      }

      private Drawable radiusDrawable;

      /**
       * Keeps the entity, the database and the map drawing in step: the flag is set on the entity,
       * written back with insertOrReplace, and the map layer for that id is shown or hidden.
       */
      private void setDrawHidden(@NonNull TbDrawInfo drawInfo, boolean isHidden) {
         drawInfo.setIsHide(isHidden);
         DaoAppHelper.getInstance().insertOrReplace(drawInfo, TbDrawInfo.class);
         MapDrawManager.getInstance().setSingleHidden(drawInfo.getId(), isHidden);
      }

      /**
       * Same lazy creation and bounds for the area icon used by area rows.
       */
      private Drawable getAreaIcon() {
         if (null == areaDrawable) {
            areaDrawable = getResources().getDrawable(R.drawable.browse_area_m);
            areaDrawable.setBounds(0, 0, areaDrawable.getMinimumWidth(), areaDrawable.getMinimumHeight());
         }
         return areaDrawable;
      }

      private Drawable areaDrawable;

      class DrawViewHolder extends RecyclerView.ViewHolder {
         private View infoLayout;
         private ImageView typeIcon;
         private TextView titleView;
         private ImageView showHideIcon;
         private ImageView shareIcon;
         private ImageView navIcon;
         private TextView deleteView;
         private TextView descView;
         private TextView distanceView;
         private TextView drawValueView;
         private TextView createTimeView;
         private TextView cancelShareView;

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

      class SearchViewHolder extends RecyclerView.ViewHolder {
         private TextView nameView;
         private TextView addressView;
         private View navIcon;

         SearchViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
            navIcon = itemView.findViewById(R.id.iv_navigation);
         }
      }

      class WorldCityHolder extends RecyclerView.ViewHolder {
         private TextView titleView;
         private TextView levelView;
         private TextView descView;

         WorldCityHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            levelView = itemView.findViewById(R.id.tv_level);
            descView = itemView.findViewById(R.id.tv_desc);
         }
      }
   }

   /**
    * Handles upload responses from the view model's LiveData. On success it stores the returned
    * share ids on the draw and shows the share dialog with the share text; a failure shows the
    * message. Posting null afterwards clears the held value so an observer that becomes active
    * again does not reapply the same response, and the null check at the top skips that cleared
    * value.
    */
   private void observeShareUpload() {
      viewModel.getUploadLiveData().observe(this, response -> {
         if (response == null) {
            return;
         }
         if (response.isSuccess() && response.getData() != null) {
            ShareUploadResp uploadResp = response.getData();
            try {
               DaoAppHelper.getInstance().updateDrawShareInfo(uploadResp.getMkId(), uploadResp.getcId(), uploadResp.getShareId());
               showShareDialog(uploadResp.getShareStr());
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            showToast(response.getMsg());
         }
         viewModel.getUploadLiveData().postValue(null);
      });
   }
}
