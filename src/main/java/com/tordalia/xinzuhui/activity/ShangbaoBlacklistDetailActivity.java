/*
 * Shows the current user's blacklist reports grouped into pending, rejected and approved sections,
 * with a synthetic header row before each non-empty section. onCreate wires the list listeners and
 * the adapter, then posts the list request. uiSuccess routes replies by their tag: a list reply
 * rebuilds allAuditingList, and a delete reply removes the row at deletePosition. Tapping a real
 * row hands it to BlacklistShangBaoActivity through MyApplication's transfer store, and the list
 * is reloaded when that screen returns RESULT_OK. deletePosition is shared between the delete
 * callback and the reply handler, so it must be set before the delete is posted.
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
import com.tordalia.xinzuhui.adapter.ShangBaoBlacklistItemAdapter;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.BlacklistReportListBean;
import com.tordalia.xinzuhui.bean.BlacklistReportListBean.BlacklistReport;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.event.GetUserInfoEvent;
import com.tordalia.xinzuhui.interf.DeleteListItemOnClickerListener;
import com.tordalia.xinzuhui.net.PackagePostData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShangbaoBlacklistDetailActivity extends BaseActivity{
	/**
	 * Key under which the tapped report is put into MyApplication's transfer store for the next
	 * screen to read.
	 */
	public static final String	ShangBaoBlacklistItem_Auditing	= "ShangBaoBlacklistItem_Auditing";
	List<BlacklistReportListBean.BlacklistReport>				unexamList;	
	List<BlacklistReportListBean.BlacklistReport>				examList;
	/**
	 * Rebuilt from examList on each list reply; isExam equal to "1" lands here, and any other
	 * value, null included, lands in auditedFailList.
	 */
	List<BlacklistReportListBean.BlacklistReport>				auditedSuccessList		= new ArrayList<BlacklistReport>();
	List<BlacklistReportListBean.BlacklistReport>				auditedFailList	= new ArrayList<BlacklistReport>();
	/**
	 * Rows the adapter shows: header rows with type set and real reports with type null, in
	 * pending, rejected, approved order.
	 */
	List<BlacklistReportListBean.BlacklistReport>				allAuditingList			=  new ArrayList<BlacklistReport>();
	ListView													mAuditingListview;
	ShangBaoBlacklistItemAdapter													shangBaoBlacklistItemAdapter;
	public static final int REQUEST_UPDATE_BLACKLIST=100;
	/**
	 * Index into allAuditingList of the row whose delete was requested; it is read when the delete
	 * reply arrives.
	 */
	int deletePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangbao_blacklist);
		setActionBar();
		setTitle(R.string.report_blacklist);
		mAuditingListview = (ListView) findViewById(R.id.auditing_listview);
		mAuditingListview.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows with a null type are real reports, so header rows ignore the long
				// press; the adapter receives the position as a string.
				if(((ShangBaoBlacklistItemAdapter)parent.getAdapter()).getItem(position).type==null){
					((ShangBaoBlacklistItemAdapter)parent.getAdapter()).setClicKItem(String.valueOf(position));
					((ShangBaoBlacklistItemAdapter)parent.getAdapter()).notifyDataSetChanged();
				}
				
				// Returning true consumes the long press so it is not also delivered as an item
				// click.
				return true;
			}
		});
		mAuditingListview.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳到非分类栏去
				if(((ShangBaoBlacklistItemAdapter)parent.getAdapter()).getItem(position).type==null){
					Intent intent=new Intent(ShangbaoBlacklistDetailActivity.this,BlacklistShangBaoActivity.class);
					// The report travels through MyApplication.putToTransfer rather than intent
					// extras, under ShangBaoBlacklistItem_Auditing.
					MyApplication.putToTransfer(ShangBaoBlacklistItem_Auditing, ((ShangBaoBlacklistItemAdapter)parent.getAdapter()).getItem(position));
					startActivityForResult(intent, REQUEST_UPDATE_BLACKLIST);
				}
			}
		});
		shangBaoBlacklistItemAdapter=new ShangBaoBlacklistItemAdapter(this);
		shangBaoBlacklistItemAdapter.setDeleteBlackListItemOnClickerListener(new DeleteListItemOnClickerListener() {
			
			@Override
			public void deleteItem(int position) {
				// Stored before posting because the reply handler removes by this index, not by
				// recUid.
				deletePosition=position;
				deleteBlacklistReport(shangBaoBlacklistItemAdapter.getItem(position).recUid);
			}
		});
		mAuditingListview.setAdapter(shangBaoBlacklistItemAdapter);
		blacklistReportList(MyApplication.getPref().userId);
	}

	private void blacklistReportList(String userId) {
		showProgressHUD("blacklistReportList");
		String param= PackagePostData.blacklistReportList(userId);
		netPost("blacklistReportList", param, BlacklistReportListBean.class);
	}
	private void deleteBlacklistReport(String recUid) {
		// A list reply arriving after the delete is posted would rebuild allAuditingList and could
		// change which row deletePosition points at, hence cancelNet on the list tag first.
		cancelNet("blacklistReportList");
		showProgressHUD("deleteBlacklistReport");
		String param=PackagePostData.deleteBlacklistReport(recUid);
		netPost("deleteBlacklistReport", param, OFBaseBean.class);
	}
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		// Replies are matched by the tag string passed to netPost.
		if ("blacklistReportList".equals(msg.threadName)) {
			BlacklistReportListBean BlacklistReportList=(BlacklistReportListBean)msg.responsebean;
			unexamList = BlacklistReportList.detail.unexamList;
			examList = BlacklistReportList.detail.examdList;
			allAuditingList.clear();
			// Example: 2 pending and examList isExam values "1","0","1" give 8 rows: pending
			// header, 2 pending, rejected header, 1 rejected, approved header, 2 approved.
			if(unexamList.size()>0){
				BlacklistReport blacklistReport=new BlacklistReport();
				blacklistReport.type="0";
				blacklistReport.typeName=getString(R.string.has_auditing);
				allAuditingList.add(blacklistReport);
				allAuditingList.addAll(unexamList);
			}
			// Cleared on every list reply so a reload does not duplicate earlier entries.
			auditedSuccessList.clear();
			auditedFailList.clear();
			if(examList.size()>0){
				for (int i = 0; i < examList.size(); i++) {
					if ("1".equals(examList.get(i).isExam)) {
						auditedSuccessList.add(examList.get(i));
					} else {
						auditedFailList.add(examList.get(i));
					}
				}
			}
			if(auditedFailList.size()>0){
				BlacklistReport blacklistReport=new BlacklistReport();
				blacklistReport.type="2";
				blacklistReport.typeName=getString(R.string.has_audited_fail);
				allAuditingList.add(blacklistReport);
				allAuditingList.addAll(auditedFailList);
			}
			if(auditedSuccessList.size()>0){
				BlacklistReport blacklistReport=new BlacklistReport();
				blacklistReport.type="1";
				blacklistReport.typeName=getString(R.string.has_audited_success);
				allAuditingList.add(blacklistReport);
				allAuditingList.addAll(auditedSuccessList);
			}
			shangBaoBlacklistItemAdapter.setData(allAuditingList);
		}else if("deleteBlacklistReport".equals(msg.threadName)){
			// Removal is by index only; a section header stays until the next reload even when its
			// last report is deleted.
			allAuditingList.remove(deletePosition);
			shangBaoBlacklistItemAdapter.setData(allAuditingList);
			// Posts GetUserInfoEvent on the default EventBus so subscribers elsewhere can react to
			// the deletion.
			EventBus.getDefault().post(new GetUserInfoEvent());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the report screen triggers a reload; other results leave the list as
		// it is.
		if(requestCode==REQUEST_UPDATE_BLACKLIST && resultCode==RESULT_OK){
			blacklistReportList(MyApplication.getPref().userId);
		}
	}
	
}
