package com.calsazo.education.model;

import java.util.ArrayList;

/** The lines of one wallet record, for the group at groupPosition of the record list. */
public class AudioWalletDetailModel {
    public int status;
    public String msg;
    public ArrayList<AudioWalletModel.AudioWalletDetailItem> result;
    public int groupPosition;
}
