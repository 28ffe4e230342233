package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.DistrictAdapter;
import com.zenvevex.android.entity.City;
import com.zenvevex.android.entity.District;
import com.zenvevex.android.net.NetConstant;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择城市；传入"city_name"时选择该城市的区县
 */
public class CityActivity extends AppCompatActivity implements OnResponseListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private final int API_CITY = 1, API_DISTRICT = 2;
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cityName = getIntent().getStringExtra("city_name");
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        if (cityName == null) {
            setTitle(R.string.select_city);
            requestTool.doGet(NetConstant.API_CITY, new DefaultParam(), API_CITY);
        } else {
            setTitle(cityName);
            DefaultParam param = new DefaultParam();
            param.put("name", cityName);
            requestTool.doGet(NetConstant.API_DISTRICT, param, API_DISTRICT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_CITY:
                    List<City> cities = new Gson().fromJson(response.body, new TypeToken<List<City>>() {
                    }.getType());
                    if (rvContent != null) {
                        rvContent.setAdapter(new CityAdapter(cities));
                    }
                    break;
                case API_DISTRICT:
                    List<District> districts = new Gson().fromJson(response.body, new TypeToken<List<District>>() {
                    }.getType());
                    if (rvContent != null) {
                        rvContent.setAdapter(new DistrictAdapter(this, districts));
                    }
                    break;
            }
        }
    }

    /**
     * 按首字母分组的城市，点击返回"city"
     */
    private class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {
        private List<City> results;

        CityAdapter(List<City> results) {
            this.results = results;
        }

        @Override
        public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
        }

        @Override
        public void onBindViewHolder(CityHolder holder, int position) {
            final City city = results.get(position);
            holder.tvCityName.setText(city.name);
            // 每组的第一个城市显示首字母
            if (position == 0 || !TextUtils.equals(city.sortLetters, results.get(position - 1).sortLetters)) {
                holder.tvIndexCity.setVisibility(View.VISIBLE);
                holder.tvIndexCity.setText(city.sortLetters);
            } else {
                holder.tvIndexCity.setVisibility(View.GONE);
            }
            holder.tvCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("city", city);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        class CityHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvIndexCity)
            TextView tvIndexCity;
            @BindView(R.id.tvCityName)
            TextView tvCityName;

            CityHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
