/*
 * Form for adding trips one at a time. A city picker (request 23) and a date-range calendar
 * (request 26) fill in the fields. saveTravel checks them and sends a Travel to ApiPresenter. The
 * presenter reports back through the flagged callbacks, which carry the needFinish flag so the
 * same code serves "add another" and "save and close". On success the form resets and
 * UserProfile's trip list and counters are updated.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.entity.Travel;
import com.albevia.model.response.AddTravel;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;

public class AddTravelActivity extends BaseActivity implements UserServiceCallback.AddTravelFlagCallback {
  @BindView(R.id.city_chose)
  Button city_chose;
  @BindView(R.id.travel_et)
  EditText travel_et;
  @BindView(R.id.from)
  Button from;
  @BindView(R.id.to)
  Button to;
  /**
   * These fields hold the picked city and dates until a successful save sets them back to null.
   */
  String cityCode;
  String lat;
  String lon;
  String startTime;
  String endTime;
  private ApiPresenter travelPresenter;
  String cityName;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addtravel);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.travelblack));
    ButterKnife.bind(this);
    // The presenter is given this activity as its callback target for onTravelAddedWithFlag and
    // onTravelAddFailedWithFlag.
    travelPresenter = new ApiPresenter(this);
  }

  @OnClick({R.id.cancl_tv,R.id.city_chose,R.id.plus_im, R.id.to, R.id.from,R.id.save_im}) //组件添加点击事件监听器
  public void deal(View v){
    switch (v.getId()){
      case R.id.cancl_tv:
        finish();
        break;
      case R.id.city_chose:
        Intent searchIntent = new Intent(this, CityPickerActivity.class);
        startActivityForResult(searchIntent,23);
        break;
      case R.id.plus_im:
        saveTravel(false);//参数为false,连续添加
        break;
      case R.id.save_im:
        saveTravel(true);//参数为true,添加完成保存退出
        break;
      case R.id.from:
        Intent dateIntent = new Intent(this, CalenderChooseActivity.class);
        // from and to both open the same calendar with request 26, because a single range pick
        // returns both the start and the end.
        startActivityForResult(dateIntent,26);
        break;
      case R.id.to:
        Intent toIntent = new Intent(this, CalenderChooseActivity.class);
        startActivityForResult(toIntent,26);
        break;
    }
  }

  private void saveTravel(boolean needFinish) {
    // City is checked before dates, so only the first missing item is reported.
    if(cityCode==null){
      ToastLog.showToast("请选择城市",true);
    }else if(startTime==null||endTime==null){
      ToastLog.showToast("请选择开始和结束时间",true);
    }else {
      Travel travel = new Travel();
      // A blank travel id marks the trip as new.
      travel.setTravelId("");
      travel.setUserTableId(UserProfile.getInstance().getUserId());
      travel.setStayAddress(cityName);
      travel.setCityCode(cityCode);
      travel.setStayLon(lon);
      travel.setStayLat(lat);
      travel.setStartTime(startTime);
      travel.setFinishTime(endTime);
      // needFinish travels through the presenter and comes back unchanged in the callback, which
      // decides whether to close.
      travelPresenter.saveTravel(travel,needFinish);
    }
  }
  @Override
  public void onTravelAddedWithFlag(AddTravel addTravel,boolean needFinish) {
    // On success the form is reset so plus_im can add another trip straight away. save_im passes
    // needFinish true, which also closes the screen.
    if(addTravel !=null && addTravel.getCode()==0){
      travel_et.setText("");
      city_chose.setText("选择目的地");
      from.setText("from ");
      to.setText("to ");
      cityCode =null;
      lat=null ;
      lon=null;
      startTime=null ;
      endTime=null;
      ToastLog.showToast("添加成功", true);
      // The new trip is appended to the cached list. The stay location then points at its index:
      // with 3 trips after the append, that index is 2.
      UserProfile.getInstance().getTravels().add(addTravel.getData());
      int addTravelNumber = UserProfile.getInstance().getAddTravelNumber();
      // Pre-increment, so the stored count is one more than it was read.
      UserProfile.getInstance().setAddTravelNumber(++addTravelNumber);
      UserProfile.getInstance().setStayTravelLocation(UserProfile.getInstance().getTravels().size() - 1);
      UserProfile.getInstance().setRefreshTravelLevel(7);

      if(needFinish){
        finish();
      }
    }else {
      ToastLog.showToast(addTravel.getMessage(), true);
    }
  }

  @Override
  public void onTravelAddFailedWithFlag(Throwable error,boolean needFinish) {
    // On failure the form keeps its values and the screen stays open, whatever needFinish is.
    ToastLog.showToast("添加旅程失败，请稍后重试", true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // City results without data are ignored, and the earlier city stays.
    if (requestCode == 23 && resultCode == RESULT_OK) { //获得城市地址编码
      if(data!=null){
        cityName = data.getStringExtra("city");
        cityCode = data.getStringExtra("cityCode");
        lat = data.getStringExtra("lat");
        lon = data.getStringExtra("lon");
        city_chose.setText(cityName);
      }
    }else if(requestCode == 26 && resultCode == RESULT_OK){
      // These values come from CalenderChooseActivity in yyyy-MM-dd form, so slicing from index 5
      // leaves "MM-dd" on the buttons.
      startTime = data.getStringExtra("start_time");
      endTime = data.getStringExtra("end_time");
      from.setText("from "+startTime.substring(5, startTime.length()));//从下标5的字符截取到最后一个字符
      to.setText("to "+endTime.substring(5, startTime.length()));
    }
  }
}
