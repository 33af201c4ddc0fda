/*
 * Lets the user choose one of five fixed measurement names and returns the choice to the calling
 * screen. setupUnits builds the list and pre-checks the row that matches the unit_flag extra. Row
 * taps only update position, and the complete button sends the chosen name back. Back closes the
 * screen without setting a result.
 */
package com.albevia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.util.StatusBarUtils;
import com.albevia.view.adapter.UnitAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetectionUnitActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  @BindView(R.id.ll_title)
  public LinearLayout llTitle;

  @BindView(R.id.rl_back)
  public RelativeLayout ivBack;

  @BindView(R.id.tv_headLine)
  public TextView tvHeadLine;

  @BindView(R.id.lv_units)
  public ListView lvUnits;

  @BindView(R.id.btn_complete)
  public Button btnComplete;
  /**
   * The order of the adds fixes each name's row index, which position and the adapter both rely
   * on.
   */
  private List<String> units = new ArrayList<>();
  /**
   * Stays 0 when unit_flag is missing or matches no entry, so the first row is pre-checked in that
   * case.
   */
  private int position = 0;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detection);
    ButterKnife.bind(this);

    StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));
    tvHeadLine.setText("实时监测元素");

    setupUnits();
  }

  private void setupUnits() {
    units.add("PM2.5");
    units.add("TVOC");
    units.add("甲醛");
    units.add("eCO2");
    units.add("PM10");
    for (int i = 0; i < units.size(); i++) {
      // A null extra matches no name, because equals(null) is false.
      if (units.get(i).equals(getIntent().getStringExtra("unit_flag"))) {
        position = i;
      }
    }
    UnitAdapter unitAdapter = new UnitAdapter(units, this);
    lvUnits.setAdapter(unitAdapter);
    lvUnits.setOnItemClickListener(this);
    lvUnits.setItemChecked(position, true);
  }

  @OnClick({R.id.rl_back, R.id.btn_complete})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.btn_complete:
        Intent intent = new Intent();
        // The extra is named position but carries the unit name, for example "TVOC" for row 1, not
        // the index.
        intent.putExtra("position", units.get(position));
        // Result code 1 is used rather than RESULT_OK, so the caller has to test for 1.
        setResult(1, intent);
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only records the tap; nothing is returned until complete is pressed.
    this.position = position;
  }
}
