/*
 * Lists the child areas of one Area as the city step of an area picker and returns the chosen area
 * through an IAreaCallBack. A row is accepted only when its area has no children; then this dialog
 * and its parent both close. Lists loaded later are stored back on the Area, so a dialog built
 * again for it shows them in the constructor.
 */
package com.ixsavel.mobilegps;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixsavel.adapter.AreaAdapter;
import com.ixsavel.ilayer.IAreaCallBack;
import com.ixsavel.ilayer.IAreaListData;
import com.ixsavel.pojo.Area;
import com.ixsavel.utils.BaseUtil;

import java.util.List;

/**
 * 功能：市级别选择对话框
 * 
 */
public class CityAreaDialog extends BaseAreaDialog implements IAreaListData {

    private String TAG = "CityAreaDialog";
    private IAreaCallBack result;// 回调返回结果
    private BaseAreaDialog parentDialog;// 父对话框
    private Area area;

    /**
     * 构造函数
     * 
     * @param ctx
     *            上下文
     * @param area
     *            地区父类
     */
    public CityAreaDialog(Context ctx, BaseAreaDialog parentDialog,IAreaCallBack result,String strLeft,String strMiddle,
            Area area) {
        super(ctx,parentDialog,result,strLeft,strMiddle);
        try {
            this.result = result;
            this.parentDialog = parentDialog;
            this.area = area;
            // Only a list already stored on the area is shown here; otherwise the list stays empty
            // until setListData is called.
            if(area.getList()!=null){
                setLoadData(area.getList());
            }
        } catch (Exception ex) {
            BaseUtil.handleEx(getContext(), TAG, ex);
        }
    }

    /**
     * 方法功能：列表监听按钮
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
            // 获取单击行标识
            AreaAdapter.ControlItem control = (AreaAdapter.ControlItem) view.getTag();
            if (control != null) {
                Area area = (Area) control.ll_info.getTag();
                List<Area> listArea = area.getList();
                // A null or empty child list marks a leaf, such as a city with no districts;
                // tapping a row that still has children does nothing here.
                if (listArea == null || listArea.size() == 0) {
                    result.getResult(area);
                    dismiss();
                    if(parentDialog!=null){
                        // Closing the parent as well ends the whole picker once a choice is made.
                        parentDialog.dismiss();
                    }
                }
            }
        } catch (Exception ex) {
            BaseUtil.handleEx(getContext(), TAG, ex);
        }
    }

    /**
     * 方法功能：显示搜索框
     */
    @Override
    protected boolean isDisplayTbSerach() {
        return true;
    }

    /**
     * 方法功能：更新数据
     */
    @Override
    public void setListData(List<Area> list) {
        try{
            setLoadData(list);
            // Stored on the area so the constructor can show this list directly next time.
            area.setList(list);
        }catch(Exception ex){
            BaseUtil.handleEx(getContext(), TAG, ex);
        }
    }
}
