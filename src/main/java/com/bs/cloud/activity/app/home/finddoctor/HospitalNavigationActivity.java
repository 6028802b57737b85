/*
 * Shows a hospital's in-hospital navigation pictures as a grid and opens a picture viewer on tap.
 * initData reads the hospital from the "vo" extra and fills the header through initHeader. It then
 * posts a listOrgLayout request carrying the hospital's orgId. A successful, non-empty reply is
 * kept in navigationVos and backs a NavigationAdapter on the grid, and tapping a cell passes every
 * image URL and the tapped position to ImgForFrescoActivity.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.customview.MaxGridView;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.finddoctor.PicListVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 院内导航
 */
public class HospitalNavigationActivity extends BaseHospitalActivity{

    private NavigationAdapter navigationAdapter;
    /**
     * Set only from a successful reply; until a non-empty list arrives the grid has no adapter and
     * so no cells to tap.
     */
    private List<PicListVo> navigationVos;
    private HotHospitalVo hotHospitalVo;

    @BindView(R.id.grid_dept)
    MaxGridView grid_dept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_department_doctor);
        // bind must follow setContentView so that the grid view exists to be bound.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("院内导航");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    private void initData() {
        // The "vo" extra is required, because showHosDetail and the request both dereference it.
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        showHosDetail();
        getHosDept();
        grid_dept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HospitalNavigationActivity.this, ImgForFrescoActivity.class);
                ArrayList<String> imgList = new ArrayList<>();
                // URLs are built in list order, so the viewer's index matches the tapped cell:
                // with three pictures and a tap on the second, the viewer gets three URLs and
                // index 1.
                for (int i = 0; i < navigationVos.size(); i++) {
                    imgList.add(Constants.HttpImgUrl + navigationVos.get(i).navigatorField);
                }
                ArrayList<String> nameList = new ArrayList<>();
                for (int j = 0; j < navigationVos.size(); j++) {
                    nameList.add(navigationVos.get(j).shortName);
                }
                intent.putExtra("imgList", imgList);
                intent.putExtra("index",position);
                startActivity(intent);
            }
        });
    }


    public void showHosDetail() {
      initHeader(hotHospitalVo);
    }


    private void getHosDept() {
        // Service routing and the access token travel in request headers; the body is a
        // one-element list holding the hospital's orgId.
        ArrayMap<String,String> headers = new ArrayMap();
        headers.put("X-Service-Id", "cas.orgService");
        headers.put("X-Service-Method", "listOrgLayout");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList orgIds = new ArrayList();
        orgIds.add(hotHospitalVo.orgId);
        // The path string is passed to NetClient as is, and the reply is parsed as a list of
        // PicListVo.
        NetClient.post(baseActivity,"*.jsonRequest",headers, orgIds, PicListVo.class, new NetClient.Listener<ArrayList<PicListVo>>() {
            @Override
            public void onPrepare() {
            }
            @Override
            public void onSuccess(ResultModel<ArrayList<PicListVo>> result) {
                // A failed result shows the server's toast text. A transport failure reaches
                // onFaile, which does nothing, so the grid stays empty.
                if (result.isSuccess()) {
                    if (result.data != null) {
                        navigationVos = result.data;
                        // An empty list leaves the grid without an adapter.
                        if(navigationVos != null && navigationVos.size() >0){
                            navigationAdapter = new NavigationAdapter(baseContext,navigationVos);
                            grid_dept.setAdapter(navigationAdapter);
                            grid_dept.postInvalidate();
                        }
                    }
                } else {
                    showToast(result.getToast());
                }
            }
            @Override
            public void onFaile(Throwable e) {
            }
        });
    }

    /**
     * Adapter over the picture list with one cell per entry, showing the entry's short name and
     * its image loaded from the image host plus navigatorField.
     */
    class NavigationAdapter extends BaseAdapter{

        private Context context;
        /**
         * Keeps the list reference it was given; a later change to the activity's field does not
         * reach this adapter.
         */
        private List<PicListVo> navigationVos;

        public NavigationAdapter(Context context, List<PicListVo> navigationVos) {
            this.context = context;
            this.navigationVos = navigationVos;
        }

        @Override
        public int getCount() {
            return navigationVos.size();
        }

        @Override
        public Object getItem(int position) {
            return navigationVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
			final PicListVo navigationVo = navigationVos.get(position);
            // Reuses recycled cells: a new cell is inflated and its views are cached in a
            // ViewHolder tag, while a recycled cell's holder is read back from its tag, so each
            // call only rebinds the text and the image.
            if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_hos_navigation, null);
				holder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
                holder.iv_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            holder.tv_explain.setText(navigationVo.shortName);
            // Passes ic_default_img along with the full image URL for the network load.
            ImageUtil.showNetWorkImage(holder.iv_pic, Constants.HttpImgUrl + navigationVo.navigatorField,R.drawable.ic_default_img);
            return convertView;
        }

        class ViewHolder {
            public SimpleDraweeView iv_pic;
            public TextView         tv_explain;

        }
    }
}
