package com.lanlano.carszm;

public final class R {

    public static final class array {
        public static final int budgetArray = 2130903040;
        public static final int currencyCodesArray = 2130903041;
        public static final int currencyNamesArray = 2130903042;
        public static final int currencySymbolsArray = 2130903043;
        public static final int popularMakesArray = 2130903044;
        public static final int settingsSortByArray = 2130903045;
        public static final int settingsSortByArrayValues = 2130903046;

        private array() {
        }
    }

    public static final class color {
        public static final int appBlue = 2131099677;
        public static final int appBlueDark = 2131099678;
        public static final int appBlueLight = 2131099679;
        public static final int appBlueLight1 = 2131099680;
        public static final int appOrange = 2131099681;
        public static final int appOrangeLight = 2131099682;
        public static final int appPurple = 2131099683;
        public static final int black = 2131099688;
        public static final int blue_grey = 2131099689;
        public static final int colorAccent = 2131099708;
        public static final int colorPrimary = 2131099709;
        public static final int colorPrimaryDark = 2131099710;
        public static final int facebook_blue = 2131099769;
        public static final int green = 2131099772;
        public static final int grey = 2131099773;
        public static final int iconGrey = 2131099776;
        public static final int lightGrey = 2131099777;
        public static final int light_grey = 2131099778;
        public static final int material_red = 2131100367;
        public static final int placeholder_grey = 2131100437;
        public static final int red = 2131100446;
        public static final int white = 2131100471;
        public static final int white1 = 2131100472;
        public static final int windowBackground = 2131100473;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int fab_margin = 2131165336;
        public static final int nav_header_height = 2131165973;
        public static final int nav_header_vertical_spacing = 2131165974;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ab_filter = 2131230761;
        public static final int ab_search = 2131230762;
        public static final int ab_sort = 2131230763;
        public static final int ab_view_as = 2131230764;
        public static final int ad_banner_1 = 2131230844;
        public static final int ad_banner_2 = 2131230845;
        public static final int ad_banner_3 = 2131230846;
        public static final int app_logo_name = 2131230850;
        public static final int app_logo_name_white = 2131230851;
        public static final int avatar_grey = 2131230852;
        public static final int baseline_share_black_24dp = 2131230855;
        public static final int bg = 2131230856;
        public static final int bg_budget_rounded = 2131230857;
        public static final int bg_grey = 2131230858;
        public static final int bg_popular_makes_rounded = 2131230859;
        public static final int bg_search_bg_squared = 2131230860;
        public static final int bg_search_label_orange_squared = 2131230861;
        public static final int bg_search_label_rounded = 2131230862;
        public static final int bg_search_label_rounded_outline = 2131230863;
        public static final int bg_search_label_squared = 2131230864;
        public static final int bg_white = 2131230865;
        public static final int big_tick = 2131230866;
        public static final int body_type_bakkie = 2131230867;
        public static final int body_type_bus = 2131230868;
        public static final int body_type_convertible = 2131230869;
        public static final int body_type_coupe = 2131230870;
        public static final int body_type_hatchback = 2131230871;
        public static final int body_type_heavy_truck = 2131230872;
        public static final int body_type_machinery = 2131230873;
        public static final int body_type_minibus = 2131230874;
        public static final int body_type_minivan = 2131230875;
        public static final int body_type_mpv = 2131230876;
        public static final int body_type_sedan = 2131230877;
        public static final int body_type_suv = 2131230878;
        public static final int body_type_truck = 2131230879;
        public static final int body_type_van = 2131230880;
        public static final int body_type_wagon = 2131230881;
        public static final int boost_listing_notice = 2131230882;
        public static final int car_demo_image = 2131230891;
        public static final int car_demo_image2 = 2131230892;
        public static final int car_demo_image3 = 2131230893;
        public static final int car_demo_image4 = 2131230894;
        public static final int car_demo_image5 = 2131230895;
        public static final int car_demo_image6 = 2131230896;
        public static final int car_demo_image7 = 2131230897;
        public static final int car_sell_header_1 = 2131230898;
        public static final int car_sell_header_2 = 2131230899;
        public static final int close = 2131230900;
        public static final int cross = 2131230920;
        public static final int cross_grey = 2131230921;
        public static final int demo_car_1 = 2131230922;
        public static final int demo_car_2 = 2131230923;
        public static final int demo_car_3 = 2131230924;
        public static final int empty = 2131230930;
        public static final int empty_inbox = 2131230931;
        public static final int empty_my_cars = 2131230932;
        public static final int empty_notifications = 2131230933;
        public static final int empty_sell_a_car = 2131230934;
        public static final int empty_starred = 2131230935;
        public static final int facebook_btn = 2131230936;
        public static final int flag_zambia = 2131230937;
        public static final int footer_item_bg = 2131230938;
        public static final int footer_item_bg_filled = 2131230939;
        public static final int gradient_bg = 2131230942;
        public static final int ic_add = 2131230943;
        public static final int ic_add_photo = 2131230944;
        public static final int ic_arrow_drop_down = 2131230946;
        public static final int ic_arrow_drop_down_black = 2131230947;
        public static final int ic_business_logo_thumb = 2131230948;
        public static final int ic_camera = 2131230955;
        public static final int ic_clear_all = 2131230956;
        public static final int ic_close = 2131230959;
        public static final int ic_correct = 2131230960;
        public static final int ic_delete_all = 2131230961;
        public static final int ic_dot = 2131230962;
        public static final int ic_edit = 2131230963;
        public static final int ic_edit_account = 2131230964;
        public static final int ic_empty_img = 2131230965;
        public static final int ic_error = 2131230966;
        public static final int ic_favorite = 2131230967;
        public static final int ic_favorite_outline = 2131230968;
        public static final int ic_info_black_24dp = 2131230969;
        public static final int ic_launcher_background = 2131230971;
        public static final int ic_launcher_foreground = 2131230972;
        public static final int ic_location = 2131230973;
        public static final int ic_more_horiz = 2131230977;
        public static final int ic_my_account = 2131230982;
        public static final int ic_nav_home = 2131230983;
        public static final int ic_nav_home1 = 2131230984;
        public static final int ic_nav_home2 = 2131230985;
        public static final int ic_nav_home_selected = 2131230986;
        public static final int ic_nav_home_selected1 = 2131230987;
        public static final int ic_nav_home_selected2 = 2131230988;
        public static final int ic_nav_profile = 2131230989;
        public static final int ic_nav_profile1 = 2131230990;
        public static final int ic_nav_profile2 = 2131230991;
        public static final int ic_nav_profile_selected = 2131230992;
        public static final int ic_nav_profile_selected1 = 2131230993;
        public static final int ic_nav_profile_selected2 = 2131230994;
        public static final int ic_nav_search = 2131230995;
        public static final int ic_nav_search1 = 2131230996;
        public static final int ic_nav_search2 = 2131230997;
        public static final int ic_nav_search_selected = 2131230998;
        public static final int ic_nav_search_selected1 = 2131230999;
        public static final int ic_nav_search_selected2 = 2131231000;
        public static final int ic_nav_sell = 2131231001;
        public static final int ic_nav_sell1 = 2131231002;
        public static final int ic_nav_sell2 = 2131231003;
        public static final int ic_nav_sell_selected = 2131231004;
        public static final int ic_nav_sell_selected1 = 2131231005;
        public static final int ic_nav_sell_selected2 = 2131231006;
        public static final int ic_notifications_black_24dp = 2131231007;
        public static final int ic_password = 2131231008;
        public static final int ic_profile_about = 2131231009;
        public static final int ic_profile_faqs = 2131231010;
        public static final int ic_profile_favorites = 2131231011;
        public static final int ic_profile_image_thumb = 2131231012;
        public static final int ic_profile_inquiries = 2131231013;
        public static final int ic_profile_my_listings = 2131231014;
        public static final int ic_profile_offers = 2131231015;
        public static final int ic_profile_saved_searches = 2131231016;
        public static final int ic_profile_settings = 2131231017;
        public static final int ic_profile_sign_out = 2131231018;
        public static final int ic_profile_view_history = 2131231019;
        public static final int ic_save = 2131231020;
        public static final int ic_save_as = 2131231021;
        public static final int ic_save_white = 2131231022;
        public static final int ic_search_grey = 2131231024;
        public static final int ic_share = 2131231025;
        public static final int ic_star = 2131231026;
        public static final int ic_star_outline = 2131231027;
        public static final int ic_sync_black_24dp = 2131231028;
        public static final int ic_tab_account = 2131231029;
        public static final int ic_tab_home = 2131231030;
        public static final int ic_tab_search = 2131231031;
        public static final int ic_tab_sell = 2131231032;
        public static final int ic_username = 2131231033;
        public static final int ic_verified = 2131231034;
        public static final int ic_visibility = 2131231035;
        public static final int ic_visibility_off = 2131231036;
        public static final int icon_facebook_white = 2131231037;
        public static final int login_bg = 2131231039;
        public static final int login_bga = 2131231040;
        public static final int media_banner = 2131231062;
        public static final int moz_province_central = 2131231063;
        public static final int moz_province_copperbelt = 2131231064;
        public static final int moz_province_eastern = 2131231065;
        public static final int moz_province_luapula = 2131231066;
        public static final int moz_province_lusaka = 2131231067;
        public static final int moz_province_muchinga = 2131231068;
        public static final int moz_province_north_western = 2131231069;
        public static final int moz_province_northern = 2131231070;
        public static final int moz_province_southern = 2131231071;
        public static final int moz_province_western = 2131231072;
        public static final int nav_compare = 2131231110;
        public static final int nav_drawer_header_bg = 2131231111;
        public static final int nav_feedback = 2131231112;
        public static final int nav_inbox = 2131231113;
        public static final int nav_new_car = 2131231114;
        public static final int nav_notifications = 2131231115;
        public static final int nav_profile = 2131231116;
        public static final int nav_search = 2131231117;
        public static final int nav_sell = 2131231118;
        public static final int nav_settings = 2131231119;
        public static final int nav_star = 2131231120;
        public static final int nav_used_car = 2131231121;
        public static final int notification_icon = 2131231130;
        public static final int number_input_bg = 2131231137;
        public static final int option_change_password = 2131231140;
        public static final int option_delete_account = 2131231141;
        public static final int password_vis = 2131231142;
        public static final int search_bg = 2131231143;
        public static final int search_by_icon_bg = 2131231144;
        public static final int search_by_make = 2131231145;
        public static final int search_by_mileage = 2131231146;
        public static final int search_by_price = 2131231147;
        public static final int search_by_province = 2131231148;
        public static final int search_item_bg = 2131231149;
        public static final int search_top_items_bg = 2131231150;
        public static final int sell_car_approval = 2131231151;
        public static final int sell_car_details = 2131231152;
        public static final int sell_car_submit = 2131231153;
        public static final int sign_in_btn_bg = 2131231163;
        public static final int social_facebook = 2131231164;
        public static final int social_instagram = 2131231165;
        public static final int social_twitter = 2131231166;
        public static final int tick = 2131231168;

        private drawable() {
        }
    }

    public static final class font {
        public static final int lemon_milk_light = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static final int abClearAll = 2131361806;
        public static final int abSaveSearch = 2131361807;
        public static final int abSavedSearches = 2131361808;
        public static final int accountImage = 2131361844;
        public static final int accountImageContainer = 2131361845;
        public static final int accountName = 2131361846;
        public static final int accountType = 2131361847;
        public static final int accountTypeContainer = 2131361848;
        public static final int action_search = 2131361869;
        public static final int action_settings = 2131361870;
        public static final int action_sign_out = 2131361871;
        public static final int action_view_as = 2131361873;
        public static final int adDateRange = 2131361876;
        public static final int adDetailsContainer = 2131361877;
        public static final int adStatus = 2131361878;
        public static final int adTotalPaid = 2131361879;
        public static final int agreementStatement = 2131361883;
        public static final int appBar = 2131361894;
        public static final int appIcon = 2131361895;
        public static final int appVersion = 2131361896;
        public static final int area = 2131361898;
        public static final int bodyType = 2131361913;
        public static final int boostPackageFeatures = 2131361914;
        public static final int bottomView = 2131361916;
        public static final int btn = 2131361927;
        public static final int btnBoostListing = 2131361928;
        public static final int btnBoostListingTxt = 2131361929;
        public static final int btnBuyCar = 2131361930;
        public static final int btnEditAccount = 2131361931;
        public static final int btnInquiry = 2131361932;
        public static final int btnInquiryText = 2131361933;
        public static final int btnLogin = 2131361934;
        public static final int btnOffer = 2131361935;
        public static final int btnOfferText = 2131361936;
        public static final int btnSave = 2131361937;
        public static final int btnSaveText = 2131361938;
        public static final int btnSellCar = 2131361939;
        public static final int btnSignUp = 2131361940;
        public static final int btnSort = 2131361941;
        public static final int btnSubmit = 2131361942;
        public static final int btnSubmitText = 2131361943;
        public static final int btnText = 2131361944;
        public static final int btnViewAll = 2131361945;
        public static final int btnViewAllN = 2131361946;
        public static final int btnViewProfile = 2131361947;
        public static final int byDealer = 2131361949;
        public static final int byProvinceCity = 2131361950;
        public static final int byProvinceCityText = 2131361951;
        public static final int byUser = 2131361952;
        public static final int cancel = 2131361955;
        public static final int carouselView = 2131361958;
        public static final int cb = 2131361960;
        public static final int cbBronze = 2131361961;
        public static final int cbGold = 2131361962;
        public static final int cbNegotiable = 2131361963;
        public static final int cbSale = 2131361964;
        public static final int cbSilver = 2131361965;
        public static final int chassisNo = 2131361974;
        public static final int city = 2131361979;
        public static final int cl = 2131361980;
        public static final int clear = 2131361981;
        public static final int close = 2131361986;
        public static final int code = 2131361988;
        public static final int collapsingToolbar = 2131361990;
        public static final int color = 2131361991;
        public static final int companyRegNo = 2131361992;
        public static final int companyRegNoContainer = 2131361993;
        public static final int contactUs = 2131361997;
        public static final int container = 2131361998;
        public static final int content = 2131362000;
        public static final int copyrightMsg = 2131362005;
        public static final int count = 2131362007;
        public static final int currency = 2131362010;
        public static final int currentOffer = 2131362011;
        public static final int currentOfferLabel = 2131362012;
        public static final int cv = 2131362017;
        public static final int cvCarApproval = 2131362018;
        public static final int cvCarDetails = 2131362019;
        public static final int cvCarSubmit = 2131362020;
        public static final int cvInquiriesCount = 2131362021;
        public static final int cvInquiriesCountText = 2131362022;
        public static final int cvMyListingsCount = 2131362023;
        public static final int cvMyListingsCountText = 2131362024;
        public static final int cvOffersCount = 2131362025;
        public static final int cvOffersCountText = 2131362026;
        public static final int cvSell = 2131362027;
        public static final int dPrice = 2131362028;
        public static final int dPriceLabel = 2131362029;
        public static final int dateAdded = 2131362031;
        public static final int dateListed = 2131362032;
        public static final int design_bottom_sheet = 2131362045;
        public static final int details = 2131362046;
        public static final int done = 2131362055;
        public static final int email = 2131362073;
        public static final int emptyView = 2131362075;
        public static final int engineCode = 2131362079;
        public static final int engineSize = 2131362080;
        public static final int extraFeatures = 2131362087;
        public static final int extraFeaturesContainer = 2131362088;
        public static final int favouriteIcon = 2131362090;
        public static final int favouriteIconContainer = 2131362091;
        public static final int favouriteIconPb = 2131362092;
        public static final int feature = 2131362093;
        public static final int filterRv = 2131362098;
        public static final int firstName = 2131362099;
        public static final int firstNameContainer = 2131362100;
        public static final int footer = 2131362110;
        public static final int forgotPassword = 2131362112;
        public static final int fuelType = 2131362115;
        public static final int guest = 2131362125;
        public static final int header = 2131362126;
        public static final int icVerified = 2131362135;
        public static final int iconsContainer = 2131362139;
        public static final int image = 2131362143;
        public static final int imageContainer = 2131362144;
        public static final int imageNotice = 2131362145;
        public static final int imagePick = 2131362146;
        public static final int imagesContainer = 2131362147;
        public static final int imagesCount = 2131362148;
        public static final int imagesEmptyView = 2131362149;
        public static final int imagesRv = 2131362150;
        public static final int inquiries = 2131362156;
        public static final int insightsContainer = 2131362157;
        public static final int item = 2131362162;
        public static final int keyword = 2131362166;
        public static final int lastName = 2131362168;
        public static final int lastNameContainer = 2131362169;
        public static final int listings = 2131362181;
        public static final int location = 2131362183;
        public static final int locationAreaContainer = 2131362184;
        public static final int locationContainer = 2131362185;
        public static final int mYear = 2131362188;
        public static final int main = 2131362189;
        public static final int make = 2131362190;
        public static final int makeModelVariant = 2131362191;
        public static final int masked = 2131362193;
        public static final int maxValue = 2131362217;
        public static final int message = 2131362219;
        public static final int messageContainer = 2131362220;
        public static final int middleView = 2131362222;
        public static final int mileage = 2131362223;
        public static final int mileageRangeEnd = 2131362224;
        public static final int mileageRangeSeekBar = 2131362225;
        public static final int mileageRangeStart = 2131362226;
        public static final int mileageTransFuel = 2131362227;
        public static final int minValue = 2131362228;
        public static final int mobileNumber = 2131362230;
        public static final int mobile_navigation = 2131362231;
        public static final int model = 2131362232;
        public static final int more = 2131362239;
        public static final int msg = 2131362241;
        public static final int name = 2131362266;
        public static final int nameContainer = 2131362267;
        public static final int navFeedback = 2131362268;
        public static final int navHome = 2131362269;
        public static final int navInbox = 2131362270;
        public static final int navMyCars = 2131362271;
        public static final int navNew = 2131362272;
        public static final int navNotifications = 2131362273;
        public static final int navSell = 2131362274;
        public static final int navSettings = 2131362275;
        public static final int navStarred = 2131362276;
        public static final int navUsed = 2131362277;
        public static final int nav_host_fragment_activity_main = 2131362279;
        public static final int nav_view = 2131362281;
        public static final int noOfInquires = 2131362292;
        public static final int noOfOffers = 2131362293;
        public static final int noOfViews = 2131362294;
        public static final int note = 2131362300;
        public static final int nsv = 2131362304;
        public static final int offer = 2131362306;
        public static final int offerContainer = 2131362307;
        public static final int offerLabel = 2131362308;
        public static final int offers = 2131362309;
        public static final int offersContainer = 2131362310;
        public static final int optionAbout = 2131362330;
        public static final int optionChangePassword = 2131362331;
        public static final int optionDeleteAccount = 2131362332;
        public static final int optionInquiries = 2131362333;
        public static final int optionMyFavorites = 2131362334;
        public static final int optionMyListings = 2131362335;
        public static final int optionOffers = 2131362336;
        public static final int optionSavedSearches = 2131362337;
        public static final int optionSettings = 2131362338;
        public static final int optionSignOut = 2131362339;
        public static final int optionViewHistory = 2131362340;
        public static final int options = 2131362341;
        public static final int pAirtel = 2131362345;
        public static final int pBank = 2131362346;
        public static final int pMTN = 2131362347;
        public static final int pPrice = 2131362348;
        public static final int password = 2131362355;
        public static final int passwordC = 2131362356;
        public static final int passwordCMsgView = 2131362357;
        public static final int passwordMsgView = 2131362358;
        public static final int placeholder = 2131362365;
        public static final int price = 2131362370;
        public static final int price1 = 2131362371;
        public static final int price7 = 2131362372;
        public static final int priceContainer = 2131362373;
        public static final int priceLabel = 2131362374;
        public static final int priceRangeEnd = 2131362375;
        public static final int priceRangeSeekBar = 2131362376;
        public static final int priceRangeStart = 2131362377;
        public static final int pricingContainer = 2131362378;
        public static final int privacyPolicy = 2131362379;
        public static final int profileActiveListings = 2131362380;
        public static final int profileDetails = 2131362381;
        public static final int profileEmail = 2131362382;
        public static final int profileEmailNumberContainer = 2131362383;
        public static final int profileImage = 2131362384;
        public static final int profileImageContainer = 2131362385;
        public static final int profileImageEdit = 2131362386;
        public static final int profileJoined = 2131362387;
        public static final int profileName = 2131362388;
        public static final int profilePhoneNumber = 2131362389;
        public static final int progress = 2131362390;
        public static final int progressContainer = 2131362391;
        public static final int progressMsg = 2131362392;
        public static final int progressView = 2131362393;
        public static final int progress_bar = 2131362394;
        public static final int promoDateAdded = 2131362397;
        public static final int promoDetailsContainer = 2131362398;
        public static final int promoOption = 2131362399;
        public static final int promoStartDate = 2131362400;
        public static final int province = 2131362401;
        public static final int provinceCentral = 2131362402;
        public static final int provinceCentralText = 2131362403;
        public static final int provinceCopperbelt = 2131362404;
        public static final int provinceCopperbeltText = 2131362405;
        public static final int provinceEastern = 2131362406;
        public static final int provinceEasternText = 2131362407;
        public static final int provinceLuapula = 2131362408;
        public static final int provinceLuapulaText = 2131362409;
        public static final int provinceLusaka = 2131362410;
        public static final int provinceLusakaText = 2131362411;
        public static final int provinceMuchinga = 2131362412;
        public static final int provinceMuchingaText = 2131362413;
        public static final int provinceNorthWestern = 2131362414;
        public static final int provinceNorthWesternText = 2131362415;
        public static final int provinceNorthern = 2131362416;
        public static final int provinceNorthernText = 2131362417;
        public static final int provinceSouthern = 2131362418;
        public static final int provinceSouthernText = 2131362419;
        public static final int provinceWestern = 2131362420;
        public static final int provinceWesternText = 2131362421;
        public static final int rYear = 2131362422;
        public static final int refNo = 2131362427;
        public static final int refNumber = 2131362428;
        public static final int refine = 2131362429;
        public static final int remarks = 2131362430;
        public static final int remarksContainer = 2131362431;
        public static final int remove = 2131362432;
        public static final int reportProblem = 2131362433;
        public static final int resend = 2131362435;
        public static final int resendContainer = 2131362436;
        public static final int revisedOffer = 2131362440;
        public static final int revisedOfferLabel = 2131362441;
        public static final int rv = 2131362450;
        public static final int rvBudget = 2131362451;
        public static final int rvExtraFeatures = 2131362452;
        public static final int rvListingSections = 2131362453;
        public static final int rvNewListings = 2131362454;
        public static final int rvPopularMakes = 2131362455;
        public static final int rvSimilarListings = 2131362456;
        public static final int sAudi = 2131362457;
        public static final int sCb = 2131362458;
        public static final int save = 2131362459;
        public static final int saveIcon = 2131362460;
        public static final int saveProgress = 2131362461;
        public static final int search = 2131362472;
        public static final int searchQuery = 2131362473;
        public static final int section = 2131362484;
        public static final int sectionBudget = 2131362485;
        public static final int sectionListingSections = 2131362486;
        public static final int sectionNewListings = 2131362487;
        public static final int sectionPopularMakes = 2131362488;
        public static final int seekBarMax = 2131362489;
        public static final int seekBarMin = 2131362490;
        public static final int selectBodyType = 2131362491;
        public static final int selectBodyTypeText = 2131362492;
        public static final int selectColor = 2131362493;
        public static final int selectColorText = 2131362494;
        public static final int selectLocation = 2131362495;
        public static final int selectLocationText = 2131362496;
        public static final int selectLocationText1 = 2131362497;
        public static final int selectMakeModel = 2131362498;
        public static final int selectMakeModelText = 2131362499;
        public static final int selectModels = 2131362500;
        public static final int selectionFTDiesel = 2131362503;
        public static final int selectionFTElectric = 2131362504;
        public static final int selectionFTHybrid = 2131362505;
        public static final int selectionFTPetrol = 2131362506;
        public static final int selectionSteeringL = 2131362507;
        public static final int selectionSteeringR = 2131362508;
        public static final int selectionTxAuto = 2131362509;
        public static final int selectionTxManual = 2131362510;
        public static final int selectionWD2 = 2131362511;
        public static final int selectionWD4 = 2131362512;
        public static final int sellTitle = 2131362514;
        public static final int sellerContainer = 2131362515;
        public static final int sellerLocation = 2131362516;
        public static final int sellerName = 2131362517;
        public static final int send = 2131362518;
        public static final int sendFeedback = 2131362519;
        public static final int sendRecommendation = 2131362520;
        public static final int shareIcon = 2131362521;
        public static final int signIn = 2131362528;
        public static final int signInContainer = 2131362529;
        public static final int signUp = 2131362530;
        public static final int similarListingsContainer = 2131362531;
        public static final int skip = 2131362533;
        public static final int socialFacebook = 2131362544;
        public static final int socialInstagram = 2131362545;
        public static final int socialTwitter = 2131362546;
        public static final int sort = 2131362547;
        public static final int srl = 2131362560;
        public static final int status = 2131362568;
        public static final int steering = 2131362570;
        public static final int steeringL = 2131362571;
        public static final int steeringR = 2131362572;
        public static final int submit = 2131362576;
        public static final int sv = 2131362579;
        public static final int svContainer = 2131362580;
        public static final int tabAccount = 2131362581;
        public static final int tabHome = 2131362582;
        public static final int tabSearch = 2131362584;
        public static final int tabSell = 2131362585;
        public static final int tabs = 2131362586;
        public static final int tag = 2131362587;
        public static final int tagContainer = 2131362588;
        public static final int termsAndConditions = 2131362604;
        public static final int text = 2131362605;
        public static final int thirdPartyLicenses = 2131362621;
        public static final int timeLeft = 2131362623;
        public static final int timeProgress = 2131362624;
        public static final int title = 2131362625;
        public static final int toolbar = 2131362629;
        public static final int topView = 2131362632;
        public static final int total = 2131362634;
        public static final int transmission = 2131362646;
        public static final int transmissions = 2131362647;
        public static final int trouble = 2131362649;
        public static final int txAuto = 2131362650;
        public static final int txManul = 2131362651;
        public static final int typeDealer = 2131362652;
        public static final int typeUser = 2131362653;
        public static final int userDetailsContainer = 2131362660;
        public static final int userEmail = 2131362661;
        public static final int userImage = 2131362662;
        public static final int userName = 2131362663;
        public static final int value = 2131362664;
        public static final int variant = 2131362665;
        public static final int viewPager = 2131362668;
        public static final int views = 2131362676;
        public static final int visible = 2131362677;
        public static final int wd2 = 2131362679;
        public static final int wd4 = 2131362680;
        public static final int webView = 2131362681;
        public static final int wheelDrive = 2131362683;
        public static final int wheelDrives = 2131362684;
        public static final int yearRangeEnd = 2131362694;
        public static final int yearRangeSeekBar = 2131362695;
        public static final int yearRangeStart = 2131362696;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131558428;
        public static final int activity_boost_listing = 2131558429;
        public static final int activity_change_password1 = 2131558430;
        public static final int activity_change_password2 = 2131558431;
        public static final int activity_delete_account = 2131558432;
        public static final int activity_edit_account = 2131558433;
        public static final int activity_edit_inquiry = 2131558434;
        public static final int activity_edit_listing = 2131558435;
        public static final int activity_edit_offer = 2131558436;
        public static final int activity_faqs = 2131558437;
        public static final int activity_feedback = 2131558438;
        public static final int activity_forgot_password1 = 2131558439;
        public static final int activity_forgot_password2 = 2131558440;
        public static final int activity_forgot_password3 = 2131558441;
        public static final int activity_image_cropper = 2131558442;
        public static final int activity_inquiries = 2131558443;
        public static final int activity_login = 2131558444;
        public static final int activity_main = 2131558445;
        public static final int activity_my_favorites = 2131558446;
        public static final int activity_my_listings = 2131558447;
        public static final int activity_new_account_profile_picture = 2131558448;
        public static final int activity_offers = 2131558449;
        public static final int activity_saved_searches = 2131558450;
        public static final int activity_search_results = 2131558451;
        public static final int activity_search_results_filter_item = 2131558452;
        public static final int activity_sell = 2131558453;
        public static final int activity_send_inquiry = 2131558454;
        public static final int activity_send_offer = 2131558455;
        public static final int activity_settings = 2131558456;
        public static final int activity_settings_webview_dialog = 2131558457;
        public static final int activity_sign_up = 2131558458;
        public static final int activity_special_price = 2131558459;
        public static final int activity_splash_screen = 2131558460;
        public static final int activity_view_history = 2131558461;
        public static final int activity_view_listing = 2131558462;
        public static final int activity_view_listing_images = 2131558463;
        public static final int activity_view_listing_images_fragment = 2131558464;
        public static final int activity_view_listings = 2131558465;
        public static final int activity_view_profile = 2131558466;
        public static final int dialog_boost_listing = 2131558486;
        public static final int dialog_range_value_edit = 2131558487;
        public static final int dialog_search_by_mileage = 2131558488;
        public static final int dialog_search_by_price = 2131558489;
        public static final int dialog_select = 2131558490;
        public static final int dialog_select_car_make = 2131558491;
        public static final int dialog_select_location_province = 2131558492;
        public static final int dialog_webview = 2131558493;
        public static final int fragment_account = 2131558494;
        public static final int fragment_home = 2131558495;
        public static final int fragment_home_listing_sections_item = 2131558496;
        public static final int fragment_inquiries_received = 2131558497;
        public static final int fragment_inquiries_sent = 2131558498;
        public static final int fragment_my_listings_active = 2131558499;
        public static final int fragment_my_listings_sold = 2131558500;
        public static final int fragment_offers_received = 2131558501;
        public static final int fragment_offers_sent = 2131558502;
        public static final int fragment_search = 2131558503;
        public static final int fragment_sell = 2131558504;
        public static final int list_item_budget = 2131558507;
        public static final int list_item_car_listing_grid = 2131558508;
        public static final int list_item_car_listing_list = 2131558509;
        public static final int list_item_extra_feature = 2131558510;
        public static final int list_item_inquiries_received = 2131558511;
        public static final int list_item_inquiries_sent = 2131558512;
        public static final int list_item_my_listings = 2131558513;
        public static final int list_item_offers_received = 2131558514;
        public static final int list_item_offers_sent = 2131558515;
        public static final int list_item_popular_makes = 2131558516;
        public static final int list_item_saved_searches = 2131558517;
        public static final int list_item_select_car_body_type = 2131558518;
        public static final int list_item_select_car_make = 2131558519;
        public static final int list_item_select_car_model = 2131558520;
        public static final int list_item_select_default = 2131558521;
        public static final int list_item_select_single = 2131558522;
        public static final int list_section_header = 2131558523;
        public static final int nav_drawer_header = 2131558575;
        public static final int placeholder_fragment_home = 2131558592;
        public static final int placeholder_listing_item_grid_view = 2131558593;
        public static final int placeholder_listing_item_list_view = 2131558594;
        public static final int progress_bar = 2131558595;
        public static final int sell_image_item = 2131558599;
        public static final int sell_image_item_add = 2131558600;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu = 2131689472;
        public static final int menu_activity_search_results = 2131689473;
        public static final int menu_delete_items = 2131689474;
        public static final int menu_fragment_search = 2131689475;
        public static final int menu_main = 2131689476;
        public static final int menu_nav_drawer = 2131689477;
        public static final int menu_new_used_cars = 2131689478;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131820544;

        private navigation() {
        }
    }

    public static final class raw {
        public static final int car_make_list = 2131951616;

        private raw() {
        }
    }

    public static final class string {
        public static final int action_settings = 2132017179;
        public static final int admob_app_id = 2132017180;
        public static final int app_name = 2132017182;
        public static final int boost_note = 2132017184;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2132017202;
        public static final int crop = 2132017222;
        public static final int default_time_left = 2132017223;
        public static final int default_web_client_id = 2132017224;
        public static final int delete_account_message = 2132017225;
        public static final int dialing_code = 2132017227;
        public static final int did_not_receive_the_code = 2132017228;
        public static final int enter_password_continue = 2132017229;
        public static final int facebook_app_id = 2132017235;
        public static final int fb_login_protocol_scheme = 2132017239;
        public static final int feedback = 2132017241;
        public static final int gcm_defaultSenderId = 2132017242;
        public static final int google_api_key = 2132017243;
        public static final int google_app_id = 2132017244;
        public static final int google_crash_reporting_api_key = 2132017245;
        public static final int google_storage_bucket = 2132017246;
        public static final int image_notice_dealer = 2132017249;
        public static final int image_notice_user = 2132017250;
        public static final int interstitial_ad_unit_id = 2132017251;
        public static final int navigation_drawer_close = 2132017358;
        public static final int navigation_drawer_open = 2132017359;
        public static final int next = 2132017360;
        public static final int notification_channel_id = 2132017361;
        public static final int pick = 2132017378;
        public static final int profile_picture_notice = 2132017379;
        public static final int project_id = 2132017380;
        public static final int recent_searches = 2132017381;
        public static final int refine_search = 2132017382;
        public static final int resend = 2132017383;
        public static final int reset = 2132017384;
        public static final int sample_admob_app_id = 2132017392;
        public static final int search = 2132017393;
        public static final int search_results = 2132017395;
        public static final int settings = 2132017399;
        public static final int sign_up_notice = 2132017402;
        public static final int skip_for_now = 2132017403;
        public static final int special_price = 2132017404;
        public static final int tab_title_account = 2132017406;
        public static final int tab_title_explore = 2132017407;
        public static final int tab_title_home = 2132017408;
        public static final int tab_title_search = 2132017409;
        public static final int tab_title_sell = 2132017410;
        public static final int test_interstitial_ad_unit_id = 2132017411;
        public static final int this_action_cannot_be_undone = 2132017412;
        public static final int title_activity_settings = 2132017413;
        public static final int title_notifications = 2132017414;
        public static final int verify = 2132017415;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132082699;
        public static final int AppTheme_AppBarOverlay = 2132082700;
        public static final int AppTheme_NoActionBar = 2132082701;
        public static final int AppTheme_NoActionBar_DarkStatus = 2132082702;
        public static final int AppTheme_NoActionBar_FullScreen = 2132082703;
        public static final int AppTheme_NoActionBar_StatusTransparent = 2132082704;
        public static final int AppTheme_PopupOverlay = 2132082705;
        public static final int BoostPackageCard = 2132082987;
        public static final int BoostPackageFeatureIcon = 2132082988;
        public static final int BoostPackageFeatureText = 2132082989;
        public static final int BoostPackageFeatures = 2132082990;
        public static final int BoostPackagesTitle = 2132082991;
        public static final int BudgetSearchText = 2132082992;
        public static final int CarListingGridCard = 2132082993;
        public static final int CarListingListCard = 2132082994;
        public static final int Divider = 2132082998;
        public static final int HomeBuySellCard = 2132082999;
        public static final int HomeBuySellImage = 2132083000;
        public static final int HomeBuySellText = 2132083001;
        public static final int HomeSectionTitle = 2132083002;
        public static final int HomeSectionViewAll = 2132083003;
        public static final int InquiriesItem = 2132083004;
        public static final int ListingDetailsContainer = 2132083005;
        public static final int ListingDetailsFeatures = 2132083006;
        public static final int ListingDetailsLabel = 2132083007;
        public static final int ListingDetailsValue = 2132083008;
        public static final int ListingInfoContainer = 2132083009;
        public static final int ListingInfoText = 2132083010;
        public static final int LoginButtonStyle = 2132083011;
        public static final int LoginButtonStyle_n = 2132083012;
        public static final int LoginItemContainer = 2132083013;
        public static final int LoginItemTitle = 2132083014;
        public static final int LoginToggleContainer = 2132083015;
        public static final int MyProfileOption = 2132083036;
        public static final int MyProfileOptionIcon = 2132083037;
        public static final int MyProfileOptionTitle = 2132083038;
        public static final int PopularMakesText = 2132083053;
        public static final int QuickSearchCardViewStyle = 2132083054;
        public static final int QuickSearchTextStyle = 2132083055;
        public static final int SearchFilterField = 2132083073;
        public static final int SearchFilterFieldContainer = 2132083074;
        public static final int SearchFilterSectionTitle = 2132083075;
        public static final int SearchItemContainer = 2132083076;
        public static final int SearchItemHeadingStyle = 2132083077;
        public static final int SearchItemLabelRounded = 2132083078;
        public static final int SearchItemLabelSquared = 2132083079;
        public static final int SearchItemStyle = 2132083080;
        public static final int SectionButtonStyle = 2132083081;
        public static final int SectionTitleTextStyle = 2132083082;
        public static final int SellItemContainer = 2132083083;
        public static final int SellItemField = 2132083084;
        public static final int SellItemTitle = 2132083085;
        public static final int TextInputEditTextStyle = 2132083278;
        public static final int TextInputLayoutStyle = 2132083279;
        public static final int Theme_CarsZambia = 2132083302;
        public static final int Theme_CarsZambia_NoActionBar = 2132083303;
        public static final int Theme_CarsZambia_NoActionBar_StatusTransparent = 2132083304;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132213760;
        public static final int data_extraction_rules = 2132213761;
        public static final int network_security_config = 2132213763;
        public static final int settings = 2132213764;
        public static final int settings_legal = 2132213765;

        private xml() {
        }
    }

    private R() {
    }
}
