/*
 * Shows departments in one list and the common diseases of the selected department in a second,
 * both filled from a single queryDeptCommonDisease request sent once the views exist.
 * commonDiseaseVoList holds the response and is indexed by the same position as the department
 * list, which showData builds from it in order. Picking a department swaps the right-hand list to
 * that entry's diseases, and picking a disease that has sub-entries opens the doctor list for it.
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
 * 按科室搜索
 */

public class FragmentDiseaseByDept extends BaseFragment {
    ListView list_depts;
    ListView list_diseases;
    LayoutInflater mInflater;
    DiseaseOneAdapter adapter;
    DiseaseTwoAdapter diseasesAdapter;
    boolean hasCreateView;
    List<SpecialistVo> specialistVoList = new ArrayList<>();
    /**
     * Replaced by the response in onSuccess; department positions index into it.
     */
    List<CommonDiseaseVo> commonDiseaseVoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_finddoctor_disease, container, false);
        mInflater = inflater;
        // findView must run after mainView is set, since it searches it for both lists and then
        // starts the request.
        findView();
        return mainView;
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    private void findView() {
        list_depts = (ListView) mainView.findViewById(R.id.list_dept);
        list_diseases = (ListView) mainView.findViewById(R.id.list_subdept);

        // Both adapters start with no data and are filled only after the request succeeds.
        adapter = new DiseaseOneAdapter(getActivity(), null);
        list_depts.setAdapter(adapter);
        list_depts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row the adapter already reports as current returns early, so the
                // right list isn't rebuilt.
                if (adapter.getCurrIndex() == position) {
                    return;
                }
                // The old diseases are cleared before the new department is marked and its
                // diseases are added.
                diseasesAdapter.clear();
                adapter.changeState(position);
                diseasesAdapter.addData(commonDiseaseVoList.get(position).diseases);
            }
        });

        diseasesAdapter = new DiseaseTwoAdapter(getActivity(), null);
        list_diseases.setAdapter(diseasesAdapter);
        list_diseases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SingleDiseaseVo> list = diseasesAdapter.getItem(position).singleDiseases;
                // Diseases without sub-entries do nothing on tap; others open HotDoctorActivity
                // with type 2 and the disease name, as the disease chips on the find-doctor screen
                // do.
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(baseContext, HotDoctorActivity.class);
                    intent.putExtra("title", diseasesAdapter.getItem(position).hotDisName);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });

        hasCreateView = true;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Appends one department row per response entry and shows the first entry's diseases;
     * onSuccess calls it only with a non-empty list, so index 0 exists.
     */
    public void showData() {
        for (int i = 0; i < commonDiseaseVoList.size(); i++) {
            SpecialistVo specialistVo = new SpecialistVo();
            specialistVo.specialistName = commonDiseaseVoList.get(i).name;
            specialistVo.specialistId = commonDiseaseVoList.get(i).id;
            specialistVoList.add(specialistVo);
        }
        adapter.addData(specialistVoList);
        diseasesAdapter.addData(commonDiseaseVoList.get(0).diseases);
    }

    private void getData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.seekService");
        headers.put("X-Service-Method", "queryDeptCommonDisease");
        // Same header scheme as the find-doctor home request, with method queryDeptCommonDisease
        // and an empty parameter list.
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList parameters = new ArrayList<>();
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                parameters,
                CommonDiseaseVo.class,
                new NetClient.Listener<List<CommonDiseaseVo>>() {
                    @Override
                    public void onSuccess(ResultModel<List<CommonDiseaseVo>> result) {
                        ((CommonDiseaseActivity) getActivity()).dismissLoadingDialog();
                        // The loading dialog is closed through the host activity before this
                        // check, so the host must be a CommonDiseaseActivity; an empty successful
                        // reply shows a short toast instead of data.
                        if (result.isSuccess()) {
                            if (result.data != null && result.data.size() > 0) {
                                commonDiseaseVoList = result.data;
                                showData();
                            } else {
                                Toast.makeText(getActivity(), "暂无科室常见疾病", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onFaile(Throwable error) {

                    }
                });
    }


}
