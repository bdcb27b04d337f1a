package com.wellebex.plugin;

/** Scripts the web pages get injected. */
public class JSFileConstants {
    /** On-page console: a panel at the bottom of the page that shows console.log/warn/error. */
    public static final String Console = "(function(){if(window.__hsConsole)return;window.__hsConsole=1;"
            + "var p=document.createElement('div');p.style.cssText='position:fixed;left:0;right:0;bottom:0;max-height:30%;overflow:auto;"
            + "background:rgba(0,0,0,.75);color:#0f0;font:12px monospace;z-index:99999';document.body.appendChild(p);"
            + "['log','warn','error'].forEach(function(k){var o=console[k];console[k]=function(){var d=document.createElement('div');"
            + "d.textContent=k+': '+Array.prototype.join.call(arguments,' ');if(k=='error')d.style.color='#f55';p.appendChild(d);"
            + "p.scrollTop=p.scrollHeight;o.apply(console,arguments)}})})();";
}
