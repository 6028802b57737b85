/*
 * Picks a new parser by measurement category: 1 gives Spo2Parser, while 7 and every other value
 * give BodyFatParser. The result is not attached, so callers still need attach before parse.
 */
package com.selverio.healthy.view.index.detect.parser.base;

import com.selverio.healthy.view.index.detect.parser.BodyFatParser;
import com.selverio.healthy.view.index.detect.parser.Spo2Parser;

public class ParserFactory {

    public static ParserView create(int category) {
        ParserView view;
        switch (category) {
            case 1:
                view = new Spo2Parser();
                break;
            case 7:
                view = new BodyFatParser();
                break;
            default:
                view = new BodyFatParser();
                break;
        }
        return view;
    }
}
