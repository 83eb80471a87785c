/*
 * Combines a contact ListView with a letter SideBar in one layout. setData keeps contacts whose
 * name starts with a letter after pinyin conversion, counts them per sidebar letter into
 * letterSections, sorts them by letter and hands both lists to a new ContactsAdapter. The same
 * letterSections list is read by the sidebar handler, which turns a touched letter into the list
 * position of its header.
 */
package com.cydavel.nature.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.ContactBean;
import com.valremex.utils.ISideBar;
import com.pinyin.core.util.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListViewSideBar extends RelativeLayout {

    private ListView lvContacts;
    private SideBar sbSideBar;

    private Context context;
    /**
     * One single-entry map per non-empty letter, from letter to contact count plus one header row;
     * it is shared with each ContactsAdapter and rebuilt in place by setData.
     */
    private ArrayList<HashMap<String,Integer>> letterSections = new ArrayList<>();
    //定义对象数组
    private ArrayList<ContactBean> arrContactBean = new ArrayList<>();

    public ListViewSideBar(Context context) {
        super(context);
        init(context);
    }

    public ListViewSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets each bean's letter to the upper-cased first pinyin letter of its name and removes, from
     * the passed list itself, beans whose letter is not a single ASCII letter. i is decremented
     * after a removal so the element that shifted into slot i is still checked. Beans with a null
     * name stay in the list with their letter untouched.
     */
    public void initData(ArrayList<ContactBean> datas){
        arrContactBean = datas;
        for(int i = 0; i < datas.size(); i ++ ){
            ContactBean bean = datas.get(i);
            if (bean.getName() != null){
                //获取是字符串的"汉字"首字母  字母全变成大写
                String firstPinyin = HanziToPinyin(bean.getName());
                String pinToHanYi = firstPinyin == null ? "" : firstPinyin.toUpperCase();
                bean.setLetter(pinToHanYi);
                if (!isZiMu(pinToHanYi)){
                    arrContactBean.remove(i);
                    i -- ;
                }
            }
        }
    }

    /**
     * True only when the string is exactly one character from a-z or A-Z, so an empty letter or a
     * digit such as "1" fails.
     */
    private boolean isZiMu(String num){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(num);
        pattern = Pattern.compile("[a-zA-Z]");
        Matcher isZiMu = pattern.matcher(num);
        return isZiMu.matches();
    }
	
	/*
	 * 设置ListView的数据,设置Letter的数据
	 */
    public void setData(ArrayList<ContactBean> contactBeans){
        // contactBeans, arrContactBean and the list filtered by initData are one object, so the
        // counting loop below sees only the kept beans.
        arrContactBean = contactBeans;
        letterSections.clear();
        initData(arrContactBean);
        for(int i = 0; i < SideBar.letters.length ; i ++ ){
            int counts = 0;
            for(int j = 0 ; j < contactBeans.size() ; j ++ ){
                if (contactBeans.get(j).getLetter() != null){
                    if (contactBeans.get(j).getLetter().equals(SideBar.letters[i]))
                        counts ++ ;
                }
            }
            if (counts != 0){
                HashMap<String, Integer> map = new HashMap<>();
                // The extra 1 is the section's header row, matching how ContactsAdapter counts
                // positions; for example, 2 contacts under A give A to 3. Sections are added in
                // SideBar.letters order, which the sort below must agree with for rows to map to
                // the right beans.
                map.put(SideBar.letters[i], counts + 1);
                letterSections.add(map);
            }
        }
        //排序（实现了中英混排）
        Collections.sort(arrContactBean, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                ContactBean item1 = (ContactBean) o1;
                ContactBean item2 = (ContactBean) o2;
                if (item1.getLetter() != null && item2.getLetter() != null){
                    return item1.getLetter().compareTo(item2.getLetter());
                }
                if (item1.getLetter() == null){
                    return item2.getLetter() == null ? 0 : 1;
                }
                return -1;
            }
        });
        // A new adapter is built on every call so the list picks up the rebuilt sections.
        setListView();
    }

    public ArrayList<ContactBean> getData(){
        return arrContactBean;
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.list_view_side_bar, this, true);

        lvContacts = (ListView) findViewById(R.id.lv_contacts);
        sbSideBar = (SideBar) findViewById(R.id.sb_sidebar);

        this.context = context;

        setSideBar();
    }

    private void setSideBar(){
        sbSideBar.setAdapter(new ISideBar() {
            @Override
            public void getIndex(String strLetter) {
                int nLetterPosition = 0;
                for(int i = 0; i < letterSections.size(); i ++ ){
                    String strLetterName = letterSections.get(i).keySet().iterator().next();
                    if (strLetterName.equals(strLetter)){
                        lvContacts.setSelection(nLetterPosition);
                        break;
                    }else{
                        nLetterPosition += (int)letterSections.get(i).get(strLetterName);
                    }
                }
            }
        });
    }

    private void setListView(){
        ContactsAdapter adapter = new ContactsAdapter(context, arrContactBean, letterSections);
        lvContacts.setAdapter(adapter);
    }

    public void setOnItemListen(final ICallBack callBack){
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the row position and the row view's tag, which ContactsAdapter sets to
                // the bean id on contact rows.
                callBack.onClickItemListen(i, (String)view.getTag());
            }
        });
    }

    /**
     * Returns the first character of the pinyin of the name's first character, or null for a null
     * or empty name.
     */
    private String HanziToPinyin(String source){
        if (!TextUtils.isEmpty(source))
            return PinyinConverter.toPinyin(source.charAt(0)).substring(0, 1);
        return null;
    }

    public interface ICallBack{
        void onClickItemListen(int position, String id);
    }
}
