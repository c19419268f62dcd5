package com.example.shixun1;

public final class R {
  private R() {}

  public static final class array {
    public static final int biji_type=0x7f030000;

    public static final int datas=0x7f030001;

    public static final int my_spinner_items1=0x7f030003;

    public static final int my_spinner_items2=0x7f030004;

    public static final int my_spinner_items3=0x7f030005;

    private array() {}
  }

  public static final class color {
    public static final int COLOR_SH01=0x7f060000;

    public static final int COLOR_SH02=0x7f060001;

    public static final int COLOR_SH03=0x7f060002;

    public static final int COLOR_SH04=0x7f060003;

    public static final int autobg=0x7f06004a;

    public static final int black=0x7f06004b;

    public static final int change=0x7f060058;

    public static final int colorAccent=0x7f06005a;

    public static final int colorAccent60=0x7f06005b;

    public static final int colorPrimary=0x7f06005d;

    public static final int colorPrimaryDark=0x7f06005e;

    public static final int purple_200=0x7f06012b;

    public static final int purple_500=0x7f06012c;

    public static final int purple_700=0x7f06012d;

    public static final int red_F10=0x7f060130;

    public static final int red_F9=0x7f060131;

    public static final int teal_200=0x7f060141;

    public static final int teal_700=0x7f060142;

    public static final int transfer=0x7f060157;

    public static final int transfer_line=0x7f060158;

    public static final int white=0x7f060165;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f070052;

    public static final int activity_vertical_margin=0x7f070053;

    private dimen() {}
  }

  public static final class drawable {
    public static final int a1=0x7f080027;

    public static final int bianhua=0x7f08008a;

    public static final int bianhua2=0x7f08008b;

    public static final int bianhua3=0x7f08008c;

    public static final int bianhua4=0x7f08008d;

    public static final int bianhua5=0x7f08008e;

    public static final int bianhua6=0x7f08008f;

    public static final int bianhua7=0x7f080090;

    public static final int bianhua8=0x7f080091;

    public static final int border=0x7f080093;

    public static final int border01=0x7f080094;

    public static final int border02=0x7f080095;

    public static final int border03=0x7f080096;

    public static final int border04=0x7f080097;

    public static final int border05=0x7f080098;

    public static final int border06=0x7f080099;

    public static final int custom_checkbox=0x7f0800c3;

    public static final int dash_line=0x7f0800c4;

    public static final int dd=0x7f0800c5;

    public static final int dialog_bg=0x7f0800cb;

    public static final int dialog_bg_buttom=0x7f0800cc;

    public static final int fra1_fra1_clipboard=0x7f0800d1;

    public static final int fra2_re_item1=0x7f0800d2;

    public static final int fra2_re_item7=0x7f0800d3;

    public static final int h01=0x7f0800d5;

    public static final int h02=0x7f0800d6;

    public static final int h03=0x7f0800d7;

    public static final int h04=0x7f0800d8;

    public static final int h05=0x7f0800d9;

    public static final int his_file=0x7f0800da;

    public static final int ic__photo=0x7f0800db;

    public static final int ic_add=0x7f0800dc;

    public static final int ic_agreen=0x7f0800dd;

    public static final int ic_change=0x7f0800e6;

    public static final int ic_close=0x7f0800ec;

    public static final int ic_copy=0x7f0800ed;

    public static final int ic_feedback=0x7f0800f2;

    public static final int ic_file=0x7f0800f3;

    public static final int ic_input=0x7f0800fa;

    public static final int ic_launcher_background=0x7f0800fc;

    public static final int ic_launcher_foreground=0x7f0800fd;

    public static final int ic_look=0x7f0800fe;

    public static final int ic_pri_poli=0x7f080107;

    public static final int ic_set=0x7f08010c;

    public static final int ic_share=0x7f08010d;

    public static final int ic_translate=0x7f080113;

    public static final int ic_translate1=0x7f080114;

    public static final int ic_version=0x7f080115;

    public static final int img=0x7f08011e;

    public static final int img_1=0x7f08011f;

    public static final int loading=0x7f080123;

    public static final int me_help=0x7f080130;

    public static final int me_me=0x7f080131;

    public static final int me_set=0x7f080132;

    public static final int me_shouye=0x7f080133;

    public static final int more=0x7f080134;

    public static final int ok=0x7f08014e;

    public static final int pdf_file=0x7f08014f;

    public static final int reward=0x7f080152;

    public static final int sh1=0x7f08015c;

    public static final int txt_file=0x7f080179;

    public static final int word_file=0x7f08018b;

    private drawable() {}
  }

  public static final class id {
    public static final int bd_img2=0x7f090071;

    public static final int checkbox1=0x7f0900a9;

    public static final int cutom_bottom_r1=0x7f0900e9;

    public static final int cutom_bottom_r2=0x7f0900ea;

    public static final int cutom_bottom_r3=0x7f0900eb;

    public static final int cutom_bottom_r4=0x7f0900ec;

    public static final int cutom_bottom_r5=0x7f0900ed;

    public static final int cutom_bottom_radio1=0x7f0900ee;

    public static final int cutom_bottom_t1=0x7f0900ef;

    public static final int cutom_bottom_t2=0x7f0900f0;

    public static final int dialog_home_b1=0x7f090102;

    public static final int dialog_home_e1=0x7f090103;

    public static final int dialog_m1_check=0x7f090104;

    public static final int dialog_m1_t1=0x7f090105;

    public static final int dialog_m1_t2=0x7f090106;

    public static final int dialog_m1_t3=0x7f090107;

    public static final int dialog_m1_t4=0x7f090108;

    public static final int dialog_t1=0x7f090109;

    public static final int dialog_t2=0x7f09010a;

    public static final int drawer_view=0x7f09011c;

    public static final int file_history_delete=0x7f090135;

    public static final int file_history_recyle01=0x7f090136;

    public static final int file_translate_b1=0x7f090137;

    public static final int file_translate_b2=0x7f090138;

    public static final int file_translate_b3=0x7f090139;

    public static final int file_translate_b4=0x7f09013a;

    public static final int file_translate_b5=0x7f09013b;

    public static final int file_translate_b6=0x7f09013c;

    public static final int file_translate_b7=0x7f09013d;

    public static final int file_translate_id_title_bar=0x7f09013e;

    public static final int file_translate_img1=0x7f09013f;

    public static final int file_translate_img2=0x7f090140;

    public static final int file_translate_lin1=0x7f090141;

    public static final int file_translate_plin1=0x7f090142;

    public static final int file_translate_t1=0x7f090143;

    public static final int file_translate_t2=0x7f090144;

    public static final int file_translate_t6=0x7f090145;

    public static final int fra1_fra1_bd_b1=0x7f090156;

    public static final int fra1_fra1_bd_b2=0x7f090157;

    public static final int fra1_fra1_bd_img1=0x7f090158;

    public static final int fra1_fra1_bd_recyle1=0x7f090159;

    public static final int fra1_fra1_bd_s1=0x7f09015a;

    public static final int fra1_fra1_bd_s2=0x7f09015b;

    public static final int fra1_fra1_cut_b2=0x7f09015c;

    public static final int fra1_fra1_cut_b3=0x7f09015d;

    public static final int fra1_fra1_cut_b4=0x7f09015e;

    public static final int fra1_fra1_cut_b5=0x7f09015f;

    public static final int fra1_fra1_cut_t1=0x7f090160;

    public static final int fra2_recyle_img1=0x7f090161;

    public static final int fra2_recyle_img2=0x7f090162;

    public static final int fra2_recyle_t1=0x7f090163;

    public static final int function_recyle=0x7f090168;

    public static final int function_recyle_ad2_e1=0x7f090169;

    public static final int function_recyle_ad2_t1=0x7f09016a;

    public static final int function_recyle_ad_e1=0x7f09016b;

    public static final int function_recyle_ad_t1=0x7f09016c;

    public static final int function_recyle_b1=0x7f09016d;

    public static final int function_recyle_img1=0x7f09016e;

    public static final int function_recyle_t1=0x7f09016f;

    public static final int function_recyle_t2=0x7f090170;

    public static final int function_sw1=0x7f090171;

    public static final int function_sw2=0x7f090172;

    public static final int greeting_content=0x7f09017b;

    public static final int greeting_copy=0x7f09017c;

    public static final int greeting_datas=0x7f09017d;

    public static final int greeting_generate=0x7f09017e;

    public static final int greeting_input=0x7f09017f;

    public static final int greeting_note=0x7f090180;

    public static final int greeting_send=0x7f090181;

    public static final int greeting_share=0x7f090182;

    public static final int greeting_titlebar=0x7f090183;

    public static final int his_file_delete=0x7f09018f;

    public static final int his_file_id_title_bar=0x7f090190;

    public static final int his_file_recyle01=0x7f090191;

    public static final int his_photo_delete=0x7f090192;

    public static final int his_photo_id_title_bar=0x7f090193;

    public static final int his_photo_recyle01=0x7f090194;

    public static final int home_drawer_layout=0x7f090197;

    public static final int home_his=0x7f090198;

    public static final int home_id_title_bar=0x7f090199;

    public static final int home_photo=0x7f09019a;

    public static final int home_text=0x7f09019b;

    public static final int home_text_=0x7f09019c;

    public static final int home_tips=0x7f09019d;

    public static final int id_content=0x7f0901aa;

    public static final int id_menu_home=0x7f0901b9;

    public static final int id_menu_me=0x7f0901ba;

    public static final int id_menu_note=0x7f0901bb;

    public static final int id_title_bar=0x7f0901ca;

    public static final int input_ok=0x7f0901e2;

    public static final int input_translate_b1=0x7f0901e3;

    public static final int input_translate_b2=0x7f0901e4;

    public static final int input_translate_b3=0x7f0901e5;

    public static final int input_translate_e1=0x7f0901e6;

    public static final int input_translate_e2=0x7f0901e7;

    public static final int input_translate_id_title_bar=0x7f0901e8;

    public static final int input_translate_l1=0x7f0901e9;

    public static final int input_translate_l2=0x7f0901ea;

    public static final int input_translate_l3=0x7f0901eb;

    public static final int input_translate_spinner1=0x7f0901ec;

    public static final int input_translate_spinner2=0x7f0901ed;

    public static final int input_translate_t1=0x7f0901ee;

    public static final int input_translate_t2=0x7f0901ef;

    public static final int m2_fragemelayout=0x7f090232;

    public static final int m2_navigation=0x7f090233;

    public static final int mine_b1=0x7f09025c;

    public static final int mine_img1=0x7f09025d;

    public static final int mine_recyle1=0x7f09025e;

    public static final int mine_t1=0x7f09025f;

    public static final int msg=0x7f09026a;

    public static final int note_b1=0x7f090294;

    public static final int note_id_title_bar=0x7f090295;

    public static final int note_recyle1=0x7f090296;

    public static final int note_recyle1_img1=0x7f090297;

    public static final int note_recyle1_l1=0x7f090298;

    public static final int note_rela1=0x7f090299;

    public static final int note_search_view=0x7f09029a;

    public static final int note_sp1=0x7f09029b;

    public static final int photo_b1=0x7f0902bb;

    public static final int photo_b2=0x7f0902bc;

    public static final int photo_b3=0x7f0902bd;

    public static final int photo_id_title_bar=0x7f0902be;

    public static final int photo_img1=0x7f0902bf;

    public static final int set_id_title_bar=0x7f090305;

    public static final int set_l3=0x7f090306;

    public static final int set_sp1=0x7f090307;

    public static final int set_sp2=0x7f090308;

    public static final int set_sw1=0x7f090309;

    public static final int set_sw2=0x7f09030a;

    public static final int showpop_center_cancle=0x7f090311;

    public static final int showpop_center_input=0x7f090312;

    public static final int showpop_center_ok=0x7f090313;

    public static final int showpop_title=0x7f090314;

    public static final int showpop_two_cancle=0x7f090315;

    public static final int showpop_two_input=0x7f090316;

    public static final int showpop_two_input2=0x7f090317;

    public static final int showpop_two_ok=0x7f090318;

    public static final int showpop_two_t1=0x7f090319;

    public static final int showpop_two_t2=0x7f09031a;

    public static final int showpop_two_title=0x7f09031b;

    public static final int splash_container=0x7f090328;

    public static final int start_dialog01_check01=0x7f090337;

    public static final int t1=0x7f090341;

    public static final int t2=0x7f090342;

    public static final int textView10=0x7f09035e;

    public static final int translate_b1=0x7f090386;

    public static final int translate_b2=0x7f090387;

    public static final int translate_b3=0x7f090388;

    public static final int translate_b4=0x7f090389;

    public static final int translate_id_title_bar=0x7f09038a;

    public static final int translate_img1=0x7f09038b;

    public static final int translate_recyle=0x7f09038c;

    public static final int translate_spinner1=0x7f09038d;

    public static final int tv_cancel=0x7f0903a4;

    public static final int tv_ok=0x7f0903b7;

    public static final int tv_sure=0x7f0903c3;

    public static final int tv_title=0x7f0903c5;

    public static final int webView=0x7f0903e2;

    public static final int xpopup_dividee3=0x7f0903f9;

    public static final int xpopup_divider1=0x7f0903fb;

    public static final int xpopup_divider2=0x7f0903fc;

    private id() {}
  }

  public static final class layout {
    public static final int activity_file_translate=0x7f0c0044;

    public static final int activity_his_file=0x7f0c0045;

    public static final int activity_his_photo=0x7f0c0046;

    public static final int activity_input_translate=0x7f0c0049;

    public static final int activity_main=0x7f0c004a;

    public static final int activity_photo=0x7f0c004b;

    public static final int activity_set=0x7f0c0051;

    public static final int activity_start=0x7f0c0052;

    public static final int activity_translate=0x7f0c0053;

    public static final int activity_webview=0x7f0c0054;

    public static final int ad_reward_tt=0x7f0c0056;

    public static final int ad_splash_tt=0x7f0c0057;

    public static final int custom_bottom_popup=0x7f0c006a;

    public static final int dialog2=0x7f0c007d;

    public static final int dialog_home_d1=0x7f0c007e;

    public static final int dialog_m1_d1=0x7f0c0081;

    public static final int dialog_xy_agreement=0x7f0c0082;

    public static final int file_history_bottom=0x7f0c0085;

    public static final int fragment_mine=0x7f0c0087;

    public static final int function_bottomdialog=0x7f0c008a;

    public static final int function_dialog=0x7f0c008b;

    public static final int function_recyle_ad1=0x7f0c008c;

    public static final int function_recyle_ad2=0x7f0c008d;

    public static final int funtion_cut=0x7f0c008e;

    public static final int greetings=0x7f0c008f;

    public static final int home=0x7f0c0090;

    public static final int item_home_recyle1=0x7f0c0094;

    public static final int mine_recyle_ad1=0x7f0c00b1;

    public static final int note=0x7f0c00cf;

    public static final int note_recyle1=0x7f0c00d0;

    public static final int showpop=0x7f0c00e7;

    public static final int showpop_two=0x7f0c00e8;

    private layout() {}
  }

  public static final class menu {
    public static final int mainmenu=0x7f0d0001;

    public static final int menu=0x7f0d0002;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0e000c;

    public static final int ic_launcher_round=0x7f0e000d;

    public static final int tub=0x7f0e0018;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name=0x7f11001b;

    public static final int bbh=0x7f11001d;

    public static final int hello_blank_fragment=0x7f110047;

    public static final int qsn=0x7f1100a4;

    public static final int wall_description=0x7f110102;

    private string() {}
  }

  public static final class style {
    public static final int Theme_Shixun1=0x7f1201f4;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules=0x7f140000;

    public static final int data_extraction_rules=0x7f140001;

    public static final int wallpaper_file=0x7f140009;

    private xml() {}
  }
}
