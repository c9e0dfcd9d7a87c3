/*
 * Lets the user mark team members for deletion from a list passed in the launching intent. Each
 * tap toggles a member's isDelete flag. Pressing the button joins the ids of the marked members
 * into one comma-separated string and posts request 101115 with it. A successful reply sets result
 * code 101 and closes the screen.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.studio.adapter.DeleteMumberAdapter;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;
import com.fenrobex.pro.module.studio.request.DeleteMemberRequest;

import java.util.ArrayList;

public class DeleteMemberActivity extends BaseActivity {
    ListView listView;
    private ArrayList<DocotorMemberBean> list = new ArrayList<>();
    Button btn_next;
    DeleteMumberAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_member);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("删除成员");
    }

    @Override
    public void initView() {
        listView=(ListView) findViewById(R.id.listview);
        btn_next=(Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {
        // The field is replaced by the serialized list stored under "list" in the "data" bundle,
        // and the adapter is given that same list.
        list=(ArrayList<DocotorMemberBean>)getIntent().getBundleExtra("data").getSerializable("list");
        MyUtil.showLog(list.size()+"==============");
        adapter=new DeleteMumberAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(list);
    }

    @Override
    public void setListener() {
        btn_next.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // StrTrimInt turns the stored isDelete value into an int. A value of 1 becomes 0
                // and any other value becomes 1, so the first tap marks an unmarked member.
                if (StringUtil.StrTrimInt(list.get(position).getIsDelete()) == 1){
                    list.get(position).setIsDelete(0);
                }else {
                    list.get(position).setIsDelete(1);
                }
                // Tells the adapter to redraw so the changed mark shows.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void deteleMember(){
        StringBuffer stringBuffer=new StringBuffer();
        for (int i=0;i<list.size();i++){
            if (StringUtil.StrTrimInt(list.get(i).getIsDelete())==1){
                // A comma goes only between ids, so marked ids 7 and 12 produce "7,12" with no
                // leading comma.
                if (stringBuffer.length()>0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(list.get(i).getId());
            }
        }
        // If no member is marked, the user sees a toast and no request is sent.
        if (stringBuffer.length()>0){
            DeleteMemberRequest request=new DeleteMemberRequest(stringBuffer.toString(),2,GlobalConfig.getDoctorId(),101115);
            RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request, baseCallBack.getCallBack(101115, BaseRespone.class));
        }else{
            ToastUtil.showToast("请选择成员");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_next:
                deteleMember();
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T data, String tag) {
        super.onSuccessCallBack(data, tag);
        // Only the reply to request 101115, matched by the tag's ending, sets result 101 and
        // finishes the screen.
        if (tag.endsWith(String.valueOf(101115))) {
            for (int i=0;i<list.size();i++){
                setResult(101);
                finish();
            }
        }
    }
}
