/*
 * Shows the current user's vehicle reports grouped into pending, rejected and approved sections,
 * each non-empty section headed by a synthetic row whose type is set. onCreate builds the adapter
 * and listeners, then posts the list request; uiSuccess dispatches replies by tag, rebuilding
 * allAuditList from a list reply or removing the row at deletePosition after a delete reply.
 * Tapping a real row passes it through MyApplication's transfer store to
 * LoseVehicleShangBaoActivity, and a RESULT_OK return reloads the list. The delete callback must
 * set deletePosition before posting, since the reply handler removes by that index.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.adapter.ShangBaoVehicleItemAdapter;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.bean.VehicleReportListBean;
import com.tordalia.xinzuhui.bean.VehicleReportListBean.VehicleReport;
import com.tordalia.xinzuhui.event.GetUserInfoEvent;
import com.tordalia.xinzuhui.interf.DeleteListItemOnClickerListener;
import com.tordalia.xinzuhui.net.PackagePostData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShangbaoVehicleDetailActivity extends BaseActivity{
	/**
	 * Transfer-store key under which the tapped report is handed to LoseVehicleShangBaoActivity.
	 */
	public static final String	ShangBaoVehicleItem_Auditing	= "ShangBaoVehicleItem_Auditing";
	List<VehicleReportListBean.VehicleReport>				unexamList;	//未审核
	List<VehicleReportListBean.VehicleReport>				examList;//已审核
	List<VehicleReportListBean.VehicleReport>				auditedSuccessList 	= new ArrayList<VehicleReport>(); //审核成功
	List<VehicleReportListBean.VehicleReport>				auditedFailList	= new ArrayList<VehicleReport>();	//审核失败
	/**
	 * Flattened rows for the adapter: headers with type "0", "2", "1" followed by their reports,
	 * whose type is null.
	 */
	List<VehicleReportListBean.VehicleReport>				allAuditList			=  new ArrayList<VehicleReport>();
	ListView													mAuditingListview;
	ShangBaoVehicleItemAdapter													shangBaoVehicleItemAdapter;
	public static final int REQUEST_UPDATE_VEHICLE=101;
	/**
	 * Index into allAuditList of the row being deleted, read back when the delete reply arrives.
	 */
	int deletePosition;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		setContentView(R.layout.activity_shangbao_vehiclelist);
		setTitle(R.string.report_vehicle);
		mAuditingListview = (ListView) findViewById(R.id.auditing_listview);
		shangBaoVehicleItemAdapter=new ShangBaoVehicleItemAdapter(this);
		mAuditingListview.setAdapter(shangBaoVehicleItemAdapter);
		shangBaoVehicleItemAdapter.setDeleteVechileListItemOnClickerListener(new DeleteListItemOnClickerListener() {
			
			@Override
			public void deleteItem(int position) {
				// Saved first because uiSuccess removes the row by this index once the server
				// confirms.
				deletePosition=position;
				deleteVehicleReport(shangBaoVehicleItemAdapter.getItem(position).recUid);
			}
		});
		mAuditingListview.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳到非分类栏去
				if(((ShangBaoVehicleItemAdapter)parent.getAdapter()).getItem(position).type==null){
					Intent intent=new Intent(ShangbaoVehicleDetailActivity.this,LoseVehicleShangBaoActivity.class);
					// The report is passed via MyApplication.putToTransfer instead of intent
					// extras.
					MyApplication.putToTransfer(ShangBaoVehicleItem_Auditing, ((ShangBaoVehicleItemAdapter)parent.getAdapter()).getItem(position));
					startActivityForResult(intent, REQUEST_UPDATE_VEHICLE);
				}
			}
		});
		mAuditingListview.setOnItemLongClickListener(new OnItemLongClickListener() {
			

			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long press on a header row is ignored; for a report the adapter receives the
				// position as a string, then redraws.
				if(((ShangBaoVehicleItemAdapter)parent.getAdapter()).getItem(position).type==null){
					((ShangBaoVehicleItemAdapter)parent.getAdapter()).setClicKItem(String.valueOf(position));
					((ShangBaoVehicleItemAdapter)parent.getAdapter()).notifyDataSetChanged();
				}
				
				// Consumes the long press so it is not also delivered as a click.
				return true;
			}
		});
		vehicleReportList(MyApplication.getPref().userId);
	}
	
	private void vehicleReportList(String userId ) {
		showProgressHUD("vehicleReportList");
		String param = PackagePostData.vehicleReportList(userId);
		netPost("vehicleReportList", param, VehicleReportListBean.class);

	}
	private void deleteVehicleReport(String recUid) {
		// A list reply arriving after the delete is posted would rebuild allAuditList and could
		// shift what deletePosition refers to, so cancelNet is called on the list tag first.
		cancelNet("vehicleReportList");
		showProgressHUD("deleteVehicleReport");
		String param = PackagePostData.deleteVehicleReport(recUid);
		netPost("deleteVehicleReport", param, OFBaseBean.class);

	}
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("vehicleReportList".equals(msg.threadName)) {
			VehicleReportListBean vehicleReportList=(VehicleReportListBean)msg.responsebean;
			unexamList = vehicleReportList.detail.unexamList;
			examList = vehicleReportList.detail.examdList;
			allAuditList.clear();
			// Example: 1 pending report and examList isExam values "0","1" yield 6 rows: pending
			// header, 1 pending, rejected header, 1 rejected, approved header, 1 approved.
			if(unexamList.size()>0){
				VehicleReport vehicleReport=new VehicleReport();
				vehicleReport.type="0";
				vehicleReport.typeName=getString(R.string.has_auditing);
				allAuditList.add(vehicleReport);
				allAuditList.addAll(unexamList);
			}
			if(examList.size()>0){
				// Cleared only when examList is non-empty; the two lists are read only inside this
				// block, so earlier contents never reach the adapter.
				auditedSuccessList.clear();
				auditedFailList.clear();
				for (int i = 0; i < examList.size(); i++) {
					// Anything other than "1", including null, counts as rejected.
					if ("1".equals(examList.get(i).isExam)) {
						auditedSuccessList.add(examList.get(i));
					} else {
						auditedFailList.add(examList.get(i));
					}
				}
				if(auditedFailList.size()>0){
					VehicleReport vehicleReport=new VehicleReport();
					vehicleReport.type="2";
					vehicleReport.typeName=getString(R.string.has_audited_fail);
					allAuditList.add(vehicleReport);
					allAuditList.addAll(auditedFailList);
				}
				if(auditedSuccessList.size()>0){
					VehicleReport vehicleReport=new VehicleReport();
					vehicleReport.type="1";
					vehicleReport.typeName=getString(R.string.has_audited_success);
					allAuditList.add(vehicleReport);
					allAuditList.addAll(auditedSuccessList);
				}
			}
			
			shangBaoVehicleItemAdapter.setData(allAuditList);
		}else if("deleteVehicleReport".equals(msg.threadName)){
			// Removes by index only; a section header remains until the next reload even if its
			// last report is deleted.
			allAuditList.remove(deletePosition);
			shangBaoVehicleItemAdapter.setData(allAuditList);
			// Posts GetUserInfoEvent so EventBus subscribers elsewhere can react to the deletion.
			EventBus.getDefault().post(new GetUserInfoEvent());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the edit screen reports RESULT_OK.
		if(requestCode==REQUEST_UPDATE_VEHICLE && resultCode==RESULT_OK){
			vehicleReportList(MyApplication.getPref().userId);
		}
	}
}
