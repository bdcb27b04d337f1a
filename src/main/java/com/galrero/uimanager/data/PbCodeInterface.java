package com.galrero.uimanager.data;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import java.util.List;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.app.*;
import android.os.*;
import android.text.*;
import android.util.*;
import java.io.*;
import java.util.concurrent.*;
import net.minidev.json.*;

public interface PbCodeInterface {
    void onBindViewHolder(RecyclerView.ViewHolder a0, int a1);
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup a0, int a1);
    void setDatas(List a0);
    void updateItemView(RecyclerView.ViewHolder a0, int a1);
}
