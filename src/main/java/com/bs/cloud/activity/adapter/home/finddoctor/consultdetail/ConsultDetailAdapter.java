/*
 * Lays out a consultation record as rows of three kinds: the opening request, doctor messages and
 * resident messages. The constructor registers one delegate per kind, and each delegate asks
 * getViewType whether a row is its own. filterContentType folds raw content-type codes into the
 * three codes that the message rows handle.
 */
package com.bs.cloud.activity.adapter.home.finddoctor.consultdetail;

import com.bs.cloud.model.home.familydoctor.consult.ConsultDetailSubVo;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * Describe: 会诊adapter
 */
public class ConsultDetailAdapter extends MultiItemTypeAdapter<ConsultDetailSubVo> {

    /**
     * These are the normalized content codes that filterContentType returns and that the message
     * delegates compare against.
     */
    protected static String CONTENT_TEXT = "01";
    protected static String CONTENT_AUDIO = "02";
    protected static String CONTENT_IMG = "03";
    /**
     * Row kinds. The DOC and RESIDENT values are also passed to LeftRightConsultDelegate, where
     * they choose its layout.
     */
    protected static int VIEWTYPE_FIRST = 1;
    protected static int VIEWTYPE_DOC = 2;
    protected static int VIEWTYPE_RESIDENT = 3;

    public ConsultDetailAdapter() {
        this(null);
    }

    public ConsultDetailAdapter(List<ConsultDetailSubVo> data) {
        super(data);
        addItemViewDelegate(new FirstConsultDelegate(this));
        addItemViewDelegate(new LeftRightConsultDelegate(this, VIEWTYPE_DOC));
        addItemViewDelegate(new LeftRightConsultDelegate(this, VIEWTYPE_RESIDENT));
    }

    @SuppressWarnings({"ConstantConditions", "all"})
    protected int getViewType(ConsultDetailSubVo Vo, int position) {
        // A non-null giveAge() takes precedence over any operator type. Other rows match on
        // operaterType with or without a leading zero, so "31" gives VIEWTYPE_DOC (2), and
        // anything else gives -1, which none of the three delegates claims.
        if (Vo.giveAge() != null) {
            return VIEWTYPE_FIRST;
        } else if ("031".equals(Vo.operaterType) || "31".equals(Vo.operaterType)) {
            return VIEWTYPE_DOC;
        } else if ("041".equals(Vo.operaterType) || "41".equals(Vo.operaterType)) {
            return VIEWTYPE_RESIDENT;
        }
        return -1;
    }

    /**
     * 只需要01文本，02音频，03图片信息
     *
     * @param contentType 接口返回的文本类型
     */
    protected String filterContentType(String contentType) {
        String _contentType;
        // Codes are accepted with or without the leading zero, so "2" becomes "02". Null or any
        // other code, such as "9", falls back to text.
        if ("01".equals(contentType) || "1".equals(contentType)) {
            _contentType = CONTENT_TEXT;
        } else if ("02".equals(contentType) || "2".equals(contentType)) {
            _contentType = CONTENT_AUDIO;
        } else if ("03".equals(contentType) || "3".equals(contentType)) {
            _contentType = CONTENT_IMG;
        }else {
            _contentType = CONTENT_TEXT;
        }
        return _contentType;
    }

}
