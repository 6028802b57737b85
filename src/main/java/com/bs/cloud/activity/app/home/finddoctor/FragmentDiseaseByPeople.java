/*
 * Fetches the common diseases of each population group from a remote service and shows them as two
 * linked lists: groups on the left, and on the right the diseases of the selected group.
 * onCreateView inflates the layout, and findView binds both lists and their adapters and then
 * starts the request. When the request succeeds with data, showData turns each group into a
 * SpecialistVo for the left adapter and fills the right list with group 0's diseases. Tapping a
 * group swaps the right list to that group's diseases. Tapping a disease that has single-disease
 * entries opens HotDoctorActivity.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFragment;
import com.bs.cloud.model.home.finddoctor.CommonDiseaseVo;
import com.bs.cloud.model.home.finddoctor.SingleDiseaseVo;
import com.bs.cloud.model.home.finddoctor.SpecialistVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 按人群查疾病
 */
public class FragmentDiseaseByPeople extends BaseFragment {
    View mainView;
    ListView list_depts;
    ListView list_diseases;
    DiseaseOneAdapter adapter;
    DiseaseTwoAdapter diseasesAdapter;
    /**
     * Set to true once findView has bound both lists.
     */
    boolean hasCreateView;

    LayoutInflater mInflater;

    /**
     * Replaced wholesale by the server list on success; position i in the left list indexes
     * element i here, which is how a tapped group finds its diseases.
     */
    List<CommonDiseaseVo> commonDiseaseVoList = new ArrayList<>();
    /**
     * Built from commonDiseaseVoList in showData, one entry per group in the same order, so
     * left-list positions stay aligned with the source list.
     */
    List<SpecialistVo> specialistVoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_finddoctor_disease, container, false);
        mInflater = inflater;
        // Must run after mainView is assigned, because findView looks the lists up inside it and
        // also starts the network request.
        findView();

        return mainView;
    }

    private void findView() {
        list_depts = (ListView) mainView.findViewById(R.id.list_dept);
        list_diseases = (ListView) mainView.findViewById(R.id.list_subdept);
        hasCreateView = true;

        adapter = new DiseaseOneAdapter(getActivity(), null);
        list_depts.setAdapter(adapter);
        list_depts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the group that is already selected is ignored, so the right list is not
                // cleared and refilled with the same diseases.
                if (adapter.getCurrIndex() == position) {
                    return;
                }
                // Clearing first makes the new group's diseases replace the old ones instead of
                // being appended; for example, moving from group 0 to group 2 leaves only group
                // 2's diseases.
                diseasesAdapter.clear();
                adapter.changeState(position);
                diseasesAdapter.addData(commonDiseaseVoList.get(position).diseases);
            }
        });

        diseasesAdapter = new DiseaseTwoAdapter(getActivity(), null);
        list_diseases.setAdapter(diseasesAdapter);
        list_diseases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<SingleDiseaseVo> singleDiseaseVos = diseasesAdapter.getItem(i).singleDiseases;
                // Only diseases with at least one single-disease entry open the doctor list,
                // passing the disease name as the title and type 2; taps on other diseases do
                // nothing.
                if (singleDiseaseVos != null && singleDiseaseVos.size() > 0) {
                    Intent intent = new Intent(baseContext, HotDoctorActivity.class);
                    intent.putExtra("title", diseasesAdapter.getItem(i).hotDisName);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });

        // Started last so that both adapters exist before showData can write to them.
        getData();
    }

    /**
     * Reads element 0 unconditionally, so callers must ensure commonDiseaseVoList is non-empty;
     * getData calls it only in that case.
     */
    public void showData() {
        for (int i = 0; i < commonDiseaseVoList.size(); i++) {
            SpecialistVo vo = new SpecialistVo();
            vo.specialistName = commonDiseaseVoList.get(i).name;
            vo.specialistId = commonDiseaseVoList.get(i).id;
            specialistVoList.add(vo);
        }
        adapter.addData(specialistVoList);
        diseasesAdapter.addData(commonDiseaseVoList.get(0).diseases);
    }

    /**
     * 获取人群常见疾病列表
     */
    private void getData() {
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("X-Service-Id", "cas.seekService");
        m.put("X-Service-Method", "queryCrowdCommonDisease");
        m.put("X-Access-Token", application.getAccessToken());
        // The empty body list means the query carries no parameters; the headers select the remote
        // service and method and carry the access token.
        List<Object> l = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", m, l, CommonDiseaseVo.class, new NetClient.Listener<List<CommonDiseaseVo>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<List<CommonDiseaseVo>> response) {
                ((CommonDiseaseActivity) getActivity()).dismissLoadingDialog();
                if (response.isSuccess()) {
                    // A null or empty result shows a "no data" toast and leaves both lists empty.
                    if (response.data == null || response.data.size() <= 0) {
                        Toast.makeText(getActivity(), "暂无人群常见疾病", Toast.LENGTH_SHORT).show();
                    } else {
                        commonDiseaseVoList = response.data;
                        showData();
                    }
                } else {
                    showToast(response.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
            }
        });
    }

    @Override
    public void startHint() {
    }

    @Override
    public void endHint() {
    }
}
