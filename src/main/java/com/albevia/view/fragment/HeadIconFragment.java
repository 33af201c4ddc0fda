/*
 * Shows the avatar URLs passed in the fragment arguments as a grid. Tapping one highlights it, and
 * 100 ms later the tapped URL goes to the listener set through `setListener`. The arguments are
 * read in `onCreate` before `onCreateView` binds the grid and fills it, so `iconList` is set when
 * `initGrid` runs.
 */
package com.albevia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.view.adapter.IconGridAdapter;

import java.util.ArrayList;

public class HeadIconFragment extends Fragment{
    private ArrayList<String> iconList;
    private int position;
    @BindView(R.id.head_gv)
    GridView head_gv;
    IconGridAdapter iconAdapter;
    IconPickListener listener;
    /**
     * 回调传递数据
     */
    public interface IconPickListener{
        void onIconSelected(String url);
    }

    /**
     * Returns `this` so the listener can be set in the same expression that creates the fragment.
     * The listener is kept only in this field, not in the arguments.
     */
    public HeadIconFragment setListener(IconPickListener listener){
        this.listener=listener;
        return this;
    }

    public static HeadIconFragment newInstance(int position, ArrayList<String> iconList){
        HeadIconFragment headiconfragment=new HeadIconFragment();
        Bundle args=new Bundle();
        args.putStringArrayList("iconlist",iconList);
        args.putInt("position",position);
        headiconfragment.setArguments(args);
        return headiconfragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            iconList=getArguments().getStringArrayList("iconlist");
            position=getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.headicon_frag,container,false);
        ButterKnife.bind(this,view);
        initGrid();
        return view;
    }
    private void initGrid(){
        iconAdapter=new IconGridAdapter(getActivity());
        head_gv.setAdapter(iconAdapter);
        iconAdapter.setIcons(iconList);
        head_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int iconPosition, long id) {
                // The tapped position indexes `iconList` directly, which is the same list given to
                // the adapter.
                iconAdapter.selectItem(iconPosition);
                iconAdapter.notifyDataSetChanged();
                // 回调，选中了某个头像
                head_gv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onIconSelected(iconList.get(iconPosition));
                        }
                    }
                }, 100);

            }
        });
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
