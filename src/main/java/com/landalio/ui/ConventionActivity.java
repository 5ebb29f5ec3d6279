/*
 * Consent page shown before entering the app. It lists four permissions, each with an icon, a
 * title and a description, and shows a text whose two bracketed titles link to web pages. Tapping
 * agree asks for all permissions. If that request reports success at once, or a later result for
 * code 1234 grants its first entry, agreeAndEnter records the grant, stores the agreement flag,
 * opens MainActivity and closes this page. Tapping the decline text only closes the page.
 */
package com.landalio.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.PermissionManager;
import com.mob.MobSDK;

public final class ConventionActivity extends AbsBaseAppActivity {

    private TextView permissionDescView;
    private RecyclerView recyclerView;
    /**
     * The three arrays are read in parallel by adapter position, so they must keep the same length
     * and order. The row count comes from titleResIds alone.
     */
    private int[] titleResIds = new int[]{R.string.location, R.string.storage, R.string.phone, R.string.notification};
    private int[] iconResIds = new int[]{R.drawable.access_location, R.drawable.access_storage, R.drawable.access_phone, R.drawable.access_notice};
    private int[] descResIds = new int[]{R.string.location_desc, R.string.storage_desc, R.string.phone_desc, R.string.notification_desc};

    /**
     * The policy grant and the stored agreement flag are both written before MainActivity starts.
     * finish() then removes this page, so back does not return to it.
     */
    private void agreeAndEnter() {
        MobSDK.submitPolicyGrantResult(true, null);
        SharePreAppConfig.getInstance().setAgreeConvention(true);
        MainActivity.start(this);
        this.finish();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        permissionDescView = findViewById(R.id.tv_permission_desc);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RvAdapter());
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.welcome_mark_map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_agree:
                // A false result does nothing here, and entering then depends on
                // onRequestPermissionsResult.
                if (PermissionManager.requestAllPermissions(this))
                    agreeAndEnter();
                break;
            case R.id.tv_no_agree:
                this.finish();
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disable();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1234:
                // Only the first grant entry is checked. An empty array or a denied first entry
                // leaves the user on this page with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    agreeAndEnter();
                }

                break;
            default:
                // Any other request code is passed on to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onInitView() {
        super.onInitView();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 设置文本
        final String permissionDesc = getString(R.string.permission_desc);
        builder.append(permissionDesc);

        //-------设置点击，前景
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebCommonActivity.start(ConventionActivity.this, getString(R.string.privacy_policy), "http://app.example:9091/mkpp");
            }
        };
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebCommonActivity.start(ConventionActivity.this, getString(R.string.terms_of_service), "http://app.example:9091/mktos");
            }
        };

        // The first 《…》 pair becomes the privacy link and the last pair the terms link, brackets
        // included. Example: "a《P》b《T》" gives privacy 1..4 and terms 5..8, end exclusive. With a
        // single pair, both spans cover the same range. With no 《 the start is -1, and setSpan
        // throws.
        int privacyStart = permissionDesc.indexOf("《");
        int privacyEnd = permissionDesc.indexOf("》") + 1;

        builder.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int termsStart = permissionDesc.lastIndexOf("《");
        int termsEnd = permissionDesc.lastIndexOf("》") + 1;

        builder.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.normal_blue));
        builder.setSpan(foregroundColorSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span object is needed here. Setting the same span object again would move it
        // instead of adding it, which would leave the privacy range uncolored.
        builder.setSpan(new ForegroundColorSpan(foregroundColorSpan.getForegroundColor()), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight color hides the background normally drawn over a tapped link.
        permissionDescView.setMovementMethod(LinkMovementMethod.getInstance());
        permissionDescView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        permissionDescView.setText(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_convention;
    }

    /**
     * Binds one row per entry of the parallel resource arrays, using item_convention views.
     */
    private class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.iconView.setImageResource(iconResIds[position]);
            holder.titleView.setText(titleResIds[position]);
            holder.descView.setText(descResIds[position]);
        }

        @Override
        public int getItemCount() {
            return titleResIds.length;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(ConventionActivity.this).inflate(R.layout.item_convention, parent, false));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private TextView titleView, descView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_left);
                titleView = itemView.findViewById(R.id.tv_title);
                descView = itemView.findViewById(R.id.tv_desc);
            }
        }
    }
}
