/*
 * Date-range picker built on MNCalendarVertical. The range listener keeps the chosen start and end
 * as yyyy-MM-dd strings. Confirming returns them as "start_time" and "end_time" extras with
 * RESULT_OK. Cancel closes without setting a result.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.util.ToastLog;
import com.maning.calendarlibrary.MNCalendarVertical;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalenderChooseActivity extends BaseActivity{
  @BindView(R.id.mnCalendarVertical)
  MNCalendarVertical mnCalendarVertical;
  String startDate;
  String endDate;
  /**
   * Output format for both dates. Callers such as AddTravelActivity slice these strings by index,
   * so changing the pattern changes what they display.
   */
  private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_calender);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.travelblack));
    ButterKnife.bind(this);
    setupCalendar();
  }

  private void setupCalendar() {
    mnCalendarVertical = findViewById(R.id.mnCalendarVertical);
    // Shows four months with lunar dates, no week row, and past days in grey.
    com.maning.calendarlibrary.model.MNCalendarVerticalConfig config =new com.maning.calendarlibrary.model.MNCalendarVerticalConfig.Builder().setMnCalendar_showWeek(false)
        .setMnCalendar_showLunar(true)
        .setMnCalendar_colorWeek("#ffffff")
        .setMnCalendar_titleFormat("yyyy年MM月")
        .setMnCalendar_colorTitle("#ffffff")
        .setMnCalendar_colorSolar("#ffffff")
        .setMnCalendar_colorLunar("#ffffff")
        .setMnCalendar_colorBeforeToday("#979797")
        .setMnCalendar_colorRangeBg("#9a00b3f5")
        .setMnCalendar_colorRangeText("#ffffff")
        .setMnCalendar_colorStartAndEndBg("#00b3f5")
        .setMnCalendar_countMonth(4).build();
    mnCalendarVertical.setConfig(config);
    // Both dates are set in the same callback, so after the first range pick neither is null.
    mnCalendarVertical.setOnCalendarRangeChooseListener(new com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener() {
      @Override
      public void onRangeDate(Date start, Date end) {
        startDate = format.format(start);
        endDate =format.format(end);
      }
    });
  }

  
  @OnClick({R.id.cancl_tv,R.id.sure_tv})
  public void deal(View v){
    switch (v.getId()){
      case R.id.cancl_tv:
        finish();
        break;
      case R.id.sure_tv:
        // The toast shows only when no range has been picked yet.
        if(startDate == null && endDate == null){
          ToastLog.showToast("请选择开始和结束时间",true);
        }else{
          returnResult();
        }

        break;
    }
  }
  /**
   * The extras keys must match what the caller reads. AddTravelActivity reads them for request
   * code 26.
   */
  private void returnResult() {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("start_time", startDate);
    resultIntent.putExtra("end_time", endDate);
    setResult(RESULT_OK, resultIntent);
    finish();
  }
}
