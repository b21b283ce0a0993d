package ir.dorsavik.radio.tv;

public final class R {
    private R() {}

    public static final class color {
        public static int ic_launcher_background = 0x7f05006d;
        public static int bg_dark = 0x7f05002a;
        public static int bg_surface = 0x7f05002b;
        public static int bg_surface_light = 0x7f05002c;
        public static int bg_card = 0x7f050028;
        public static int bg_card_focused = 0x7f050029;
        public static int accent_cyan = 0x7f050019;
        public static int accent_cyan_glow = 0x7f05001a;
        public static int accent_favorite = 0x7f05001b;
        public static int accent_ink = 0x7f05001c;
        public static int accent_live = 0x7f05001d;
        public static int accent_purple = 0x7f050020;
        public static int accent_telegram = 0x7f050021;
        public static int text_white = 0x7f050319;
        public static int text_secondary = 0x7f050318;
        public static int text_dim = 0x7f050316;
        public static int text_gray = 0x7f050317;
        public static int focus_ring = 0x7f050068;
        public static int divider_line = 0x7f050065;
        public static int transparent = 0x7f05031c;
        public static int selector_button_text = 0x7f05030d;
        public static int selector_glyph_tint = 0x7f05030e;
        public static int selector_pill_text = 0x7f05030f;
        private color() {}
    }

    public static final class drawable {
        public static int bg_badge_live = 0x7f070079;
        public static int bg_badge_neutral = 0x7f07007a;
        public static int bg_borderless_glyph = 0x7f07007b;
        public static int bg_category_chip = 0x7f07007c;
        public static int bg_control_btn = 0x7f07007d;
        public static int bg_favorites_banner = 0x7f07007e;
        public static int bg_nav_item = 0x7f070080;
        public static int bg_pill_button = 0x7f070081;
        public static int bg_player_panel = 0x7f070082;
        public static int bg_qr_card = 0x7f070083;
        public static int bg_search_input = 0x7f070084;
        public static int bg_seekbar_progress = 0x7f070085;
        public static int bg_seekbar_thumb = 0x7f070086;
        public static int bg_station_card = 0x7f070087;
        public static int bg_telegram_badge = 0x7f070088;
        public static int ic_heart = 0x7f0700a3;
        public static int ic_heart_filled = 0x7f0700a4;
        public static int ic_logo = 0x7f0700a7;
        public static int ic_lyrics = 0x7f0700a8;
        public static int ic_nav_home = 0x7f0700b0;
        public static int ic_nav_library = 0x7f0700b1;
        public static int ic_nav_search = 0x7f0700b2;
        public static int ic_replay_10 = 0x7f0700b3;
        public static int ic_telegram_plane = 0x7f0700b5;
        public static int ic_user = 0x7f0700b6;
        public static int ic_widget_next = 0x7f0700b7;
        public static int ic_widget_pause = 0x7f0700b8;
        public static int ic_widget_play = 0x7f0700b9;
        public static int ic_widget_prev = 0x7f0700ba;
        public static int ic_launcher_foreground = 0x7f0700a6;
        public static int bg_lyric_line = 0x7f07007f;
        public static int ic_fullscreen = 0x7f0700a2;
        public static int ic_back = 0x7f070097;
        public static int ic_forward_10 = 0x7f0700a1;
        public static int ic_close = 0x7f0700a0;
        public static int tv_banner = 0x7f070153;
        private drawable() {}
    }

    public static final class font {
        public static int vazirmatn_black = 0x7f080001;
        public static int vazirmatn = 0x7f080000;
        public static int vazirmatn_medium = 0x7f080003;
        public static int vazirmatn_bold = 0x7f080002;
        public static int vazirmatn_semibold = 0x7f080005;
        public static int vazirmatn_regular = 0x7f080004;
        private font() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
        private mipmap() {}
    }

    public static final class id {
        public static int rootLayout = 0x7f0901c0;
        public static int navRail = 0x7f090178;
        public static int btnNavHome = 0x7f090075;
        public static int btnNavSearch = 0x7f090077;
        public static int btnNavLibrary = 0x7f090076;
        public static int btnTelegram = 0x7f09007f;
        public static int btnAuthAction = 0x7f090063;
        public static int layoutLoading = 0x7f09012a;
        public static int layoutHome = 0x7f090128;
        public static int rvCategories = 0x7f0901c3;
        public static int rvStations = 0x7f0901c7;
        public static int layoutSearch = 0x7f09012e;
        public static int etSearch = 0x7f0900dd;
        public static int btnClearSearch = 0x7f090065;
        public static int rvSearchResults = 0x7f0901c6;
        public static int layoutLibrary = 0x7f090129;
        public static int rvUserPlaylists = 0x7f0901c8;
        public static int pbLibraryLoading = 0x7f0901a9;
        public static int cardGuestPromo = 0x7f090089;
        public static int tvNoPlaylists = 0x7f09024a;
        public static int btnPromoLogin = 0x7f09007d;
        public static int layoutPlaylistDetail = 0x7f09012d;
        public static int btnBackFromPlaylist = 0x7f090064;
        public static int ivPlaylistDetailArt = 0x7f09011a;
        public static int tvPlaylistDetailTitle = 0x7f090255;
        public static int tvPlaylistDetailSubtitle = 0x7f090254;
        public static int btnPlayAll = 0x7f090079;
        public static int rvPlaylistTracks = 0x7f0901c5;
        public static int pbPlaylistLoading = 0x7f0901ab;
        public static int btnPlayFavorites = 0x7f09007a;
        public static int tvFavoritesCount = 0x7f09023e;
        public static int cardFavoritesBanner = 0x7f090087;
        public static int nowPlayingPanel = 0x7f09018b;
        public static int ivStationArtwork = 0x7f09011b;
        public static int layoutPlayingIndicator = 0x7f09012c;
        public static int tvStationTitle = 0x7f09025b;
        public static int tvStationSubtitle = 0x7f09025a;
        public static int sbNowPlaying = 0x7f0901cd;
        public static int btnPrev = 0x7f09007c;
        public static int btnPlayPause = 0x7f09007b;
        public static int btnNext = 0x7f090078;
        public static int btnFavorite = 0x7f090067;
        public static int btnTelegramOpen = 0x7f090081;
        public static int contentContainer = 0x7f0900a3;
        public static int layoutUserProfile = 0x7f090131;
        public static int ivUserAvatar = 0x7f09011e;
        public static int tvUserName = 0x7f090264;
        public static int layoutLoginModal = 0x7f09012b;
        public static int btnLoginClose = 0x7f090072;
        public static int btnLoginSubmit = 0x7f090073;
        public static int etUsername = 0x7f0900de;
        public static int etPassword = 0x7f0900dc;
        public static int tvLoginError = 0x7f090246;
        public static int layoutTelegramModal = 0x7f090130;
        public static int btnTelegramClose = 0x7f090080;
        public static int ivTelegramQr = 0x7f09011c;
        public static int tvTelegramTrackName = 0x7f09025e;
        public static int tvTelegramHint = 0x7f09025d;
        public static int pbTelegramLoading = 0x7f0901ad;
        public static int tvTelegramError = 0x7f09025c;
        public static int btnExpandPlayer = 0x7f090066;
        public static int btnFsClose = 0x7f090068;
        public static int btnFsFavorite = 0x7f090069;
        public static int btnFsFwd10 = 0x7f09006a;
        public static int btnFsNext = 0x7f09006b;
        public static int btnFsPlayPause = 0x7f09006c;
        public static int btnFsPrev = 0x7f09006d;
        public static int btnFsRew10 = 0x7f09006e;
        public static int btnFsTelegram = 0x7f09006f;
        public static int btnFsToggleLyrics = 0x7f090070;
        public static int btnFsTranslateToggle = 0x7f090071;
        public static int btnLyricsToggle = 0x7f090074;
        public static int btnSideTelegramWrap = 0x7f09007e;
        public static int cardFsLyricsMiniArt = 0x7f090088;
        public static int controlsRow = 0x7f0900a7;
        public static int fsMainBody = 0x7f0900f2;
        public static int fsTopHeader = 0x7f0900f3;
        public static int ivAmbientBg = 0x7f090113;
        public static int ivFsAmbientBg = 0x7f090114;
        public static int ivFsArtwork = 0x7f090115;
        public static int ivFsLyricsMiniArt = 0x7f090116;
        public static int ivNavLogo = 0x7f090117;
        public static int ivNowPlayingArt = 0x7f090118;
        public static int ivPlaylistCover = 0x7f090119;
        public static int ivTrackThumb = 0x7f09011d;
        public static int layoutAuthedContent = 0x7f090123;
        public static int layoutFsControlsColumn = 0x7f090124;
        public static int layoutFsLyricsSection = 0x7f090125;
        public static int layoutFsSeekContainer = 0x7f090126;
        public static int layoutFullscreenPlayer = 0x7f090127;
        public static int layoutSeekBar = 0x7f09012f;
        public static int pbLoginLoading = 0x7f0901aa;
        public static int pbSearchLoading = 0x7f0901ac;
        public static int rvLyrics = 0x7f0901c4;
        public static int sbFsPlayer = 0x7f0901cc;
        public static int sideArtSpacer = 0x7f0901e8;
        public static int sideStatusRow = 0x7f0901e9;
        public static int sideUtilityRow = 0x7f0901ea;
        public static int tvCategoryTitle = 0x7f09023d;
        public static int tvFsArtist = 0x7f09023f;
        public static int tvFsCurTime = 0x7f090240;
        public static int tvFsHeaderTitle = 0x7f090241;
        public static int tvFsLiveBadge = 0x7f090242;
        public static int tvFsTitle = 0x7f090243;
        public static int tvFsTotalTime = 0x7f090244;
        public static int tvLibraryTitle = 0x7f090245;
        public static int tvLyricText = 0x7f090247;
        public static int tvLyricTranslation = 0x7f090248;
        public static int tvLyricsStatus = 0x7f090249;
        public static int tvNowPlayingArtist = 0x7f09024b;
        public static int tvNowPlayingBadge = 0x7f09024c;
        public static int tvNowPlayingCurTime = 0x7f09024d;
        public static int tvNowPlayingTitle = 0x7f09024e;
        public static int tvNowPlayingTotalTime = 0x7f09024f;
        public static int tvPlayerStatus = 0x7f090250;
        public static int tvPlayingBadgeText = 0x7f090251;
        public static int tvPlaylistBadge = 0x7f090252;
        public static int tvPlaylistDescription = 0x7f090253;
        public static int tvPlaylistTitle = 0x7f090256;
        public static int tvPlaylistTrackCount = 0x7f090257;
        public static int tvSearchSummary = 0x7f090258;
        public static int tvSideExpandHint = 0x7f090259;
        public static int tvTrackArtist = 0x7f09025f;
        public static int tvTrackDuration = 0x7f090260;
        public static int tvTrackIndex = 0x7f090261;
        public static int tvTrackPlaying = 0x7f090262;
        public static int tvTrackTitle = 0x7f090263;
        public static int viewFsAmbientWash = 0x7f09026b;
        public static int viewFsArtworkSpace = 0x7f09026c;
        public static int viewFsLyricsVeil = 0x7f09026d;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0c001c;
        public static int item_category = 0x7f0c002f;
        public static int item_lyric_line = 0x7f0c0030;
        public static int item_station = 0x7f0c0031;
        public static int item_track = 0x7f0c0032;
        public static int item_user_playlist = 0x7f0c0033;
        private layout() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;
        public static int station_loading = 0x7f1000d4;
        public static int playing_status = 0x7f1000cc;
        public static int paused_status = 0x7f1000cb;
        public static int buffering_status = 0x7f100025;
        public static int no_station_selected = 0x7f1000c5;
        public static int retry = 0x7f1000cd;
        public static int app_tagline = 0x7f10001d;
        public static int category_all = 0x7f10002d;
        public static int category_persian = 0x7f100031;
        public static int category_chill = 0x7f10002e;
        public static int category_world = 0x7f100032;
        public static int category_hiphop = 0x7f100030;
        public static int category_electronic = 0x7f10002f;
        public static int live_badge = 0x7f10005a;
        private string() {}
    }

    public static final class style {
        public static int Theme_DorsavikTv = 0x7f110279;
        private style() {}
    }
}
