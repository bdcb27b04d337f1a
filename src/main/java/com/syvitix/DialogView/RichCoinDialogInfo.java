package com.syvitix.DialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the coin prompt (tdxOpenDialogAddCfbnum), read from the page's JSON: a title, a text
 * and the buttons, each with its label and the page function it calls back.
 */
public class RichCoinDialogInfo {
    private String title = "";
    private String content = "";
    private List<DialogButton> buttons = new ArrayList<>();

    public static class DialogButton {
        private String value = "";
        private String fun = "";

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getFun() {
            return fun;
        }

        public void setFun(String fun) {
            this.fun = fun;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<DialogButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<DialogButton> buttons) {
        this.buttons = buttons;
    }
}
