/*
 * Holds sample animation descriptions as JSON text constants, one for each module kind (face,
 * sound, gif, base, pitch, yaw) and one that combines them all. Each follows one layout: optional
 * "interpolator" entries named for reuse, a "section_<kind>" array of named sections, and a
 * "process" object whose arrays, one for each kind, list steps. Each step has a "delay_time" and
 * either an inline "section_spec" or a "section_ready" that names a section defined earlier in the
 * same string. Steps refer to interpolators and sections only by name, so renaming a section or
 * interpolator means renaming it in every step that cites it.
 */
package com.drarolin.robot.sdk.emoji.behavior;

/**
 * ActionJsonMsg,create simulate json msg
 */
public class ActionJsonMsg {
    /**
     * Face sample with one interpolator "A" of four numbers, a named section "frustrateReverse",
     * and a two-step face process. The section changes WIDTH, HEIGHT, CENTER_X, CENTER_Y and
     * ROTATE of left_eye and right_eye with a two-number "value" for each change. The first step,
     * after delay_time 1000, runs an inline section_spec whose pairs are the named section's pairs
     * in reverse order: for the left eye, WIDTH is [300, 400] against the section's [400, 300],
     * and ROTATE is [0, -30] against [-30, 0]. The second step, after delay_time 2000, cites
     * frustrateReverse. The eyes differ only in CENTER_X (left 340 and 400, right 880 and 940) and
     * in the sign of ROTATE.
     */
    public static final String SIMULATE_FACE_JSON = "{\n" +
            "  \"interpolator\": [\n" +
            "    {\n" +
            "      \"name\": \"A\",\n" +
            "      \"module\": \"Interpolators\",\n" +
            "      \"value\": [\n" +
            "        0.33,\n" +
            "        0,\n" +
            "        0.66,\n" +
            "        1\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_face\": [\n" +
            "    {\n" +
            "      \"section_name\": \"frustrateReverse\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"left_eye\": [\n" +
            "          {\n" +
            "            \"change_type\": \"WIDTH\",\n" +
            "            \"value\": [\n" +
            "              400,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"HEIGHT\",\n" +
            "            \"value\": [\n" +
            "              100,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_X\",\n" +
            "            \"value\": [\n" +
            "              400,\n" +
            "              340\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_Y\",\n" +
            "            \"value\": [\n" +
            "              460,\n" +
            "              360\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"ROTATE\",\n" +
            "            \"value\": [\n" +
            "              -30,\n" +
            "              0\n" +
            "            ]\n" +
            "          }\n" +
            "        ],\n" +
            "        \"right_eye\": [\n" +
            "          {\n" +
            "            \"change_type\": \"WIDTH\",\n" +
            "            \"value\": [\n" +
            "              400,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"HEIGHT\",\n" +
            "            \"value\": [\n" +
            "              100,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_X\",\n" +
            "            \"value\": [\n" +
            "              880,\n" +
            "              940\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_Y\",\n" +
            "            \"value\": [\n" +
            "              460,\n" +
            "              360\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"ROTATE\",\n" +
            "            \"value\": [\n" +
            "              30,\n" +
            "              0\n" +
            "            ]\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"process\": {\n" +
            "    \"face\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"left_eye\": [\n" +
            "            {\n" +
            "              \"change_type\": \"WIDTH\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                400\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"HEIGHT\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                100\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_X\",\n" +
            "              \"value\": [\n" +
            "                340,\n" +
            "                400\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_Y\",\n" +
            "              \"value\": [\n" +
            "                360,\n" +
            "                460\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"ROTATE\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                -30\n" +
            "              ]\n" +
            "            }\n" +
            "          ],\n" +
            "          \"right_eye\": [\n" +
            "            {\n" +
            "              \"change_type\": \"WIDTH\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                400\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"HEIGHT\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                100\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_X\",\n" +
            "              \"value\": [\n" +
            "                940,\n" +
            "                880\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_Y\",\n" +
            "              \"value\": [\n" +
            "                360,\n" +
            "                460\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"ROTATE\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                30\n" +
            "              ]\n" +
            "            }\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 2000,\n" +
            "        \"section_ready\": \"frustrateReverse\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Sound sample with no interpolator, a named section "didi_sound" and a two-step sound
     * process. The section has duration 1000, delay 0 and source TFMOVE.WAV. The first step, after
     * delay_time 1000, gives an inline section_spec with the same duration and delay but source
     * GLASS.wav. The second step, also after delay_time 1000, cites didi_sound. Sound sections
     * hold only a duration, a "delay" and a source file name, with no change_type lists like the
     * face sample's. The "delay" inside a section and the "delay_time" on a step are two separate
     * keys, and both appear here.
     */
    public static final String SIMULATE_SOUND_JSON = "{\n" +
            "  \"section_sound\": [\n" +
            "    {\n" +
            "      \"section_name\": \"didi_sound\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"delay\": 0,\n" +
            "        \"source\": \"TFMOVE.WAV\"\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"process\": {\n" +
            "    \"sound\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"delay\": 0,\n" +
            "          \"source\": \"GLASS.wav\"\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"didi_sound\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Gif sample laid out like the sound sample: there is no interpolator, and each section holds
     * only a duration and a source file name. The named section "connect_gif" uses b.gif with
     * duration 3000. The first step of the process, after delay_time 1000, plays an inline
     * section_spec with a.gif for the same duration. The second step, after another delay_time
     * 1000, cites connect_gif. Unlike the sound sections, these sections carry no "delay" key, so
     * a sample that copies one layout into the other must add or drop that key.
     */
    public static final String SIMULATE_GIF_JSON = "{\n" +
            "  \"section_gif\": [\n" +
            "    {\n" +
            "      \"section_name\": \"connect_gif\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 3000,\n" +
            "        \"source\": \"b.gif\"\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"process\": {\n" +
            "    \"gif\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 3000,\n" +
            "          \"source\": \"a.gif\"\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"connect_gif\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Base sample with the same interpolator "A" as the face sample and a named section
     * "go_right". Its "change_info" list moves LINEAR_VELOCITY and ANGULAR_VELOCITY each from 0 to
     * -0.1 over duration 1000. The base process first runs an inline section_spec after delay_time
     * 100. That step uses the same duration and interpolator but moves both values from 0 to 0.1,
     * so it differs from go_right only in sign. The process then cites go_right after delay_time
     * 1000. Base sections keep their changes in one "change_info" list rather than one list for
     * each eye, and each entry pairs a change_type with a two-number value.
     */
    public static final String SIMULTE_BASE_JSON = "{\n" +
            "  \"interpolator\": [\n" +
            "    {\n" +
            "      \"name\": \"A\",\n" +
            "      \"module\": \"Interpolators\",\n" +
            "      \"value\": [\n" +
            "        0.33,\n" +
            "        0,\n" +
            "        0.66,\n" +
            "        1\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_base\": [\n" +
            "    {\n" +
            "      \"section_name\": \"go_right\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"change_info\": [\n" +
            "          {\n" +
            "            \"change_type\": \"LINEAR_VELOCITY\",\n" +
            "            \"value\": [\n" +
            "              0,\n" +
            "              -0.1\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"ANGULAR_VELOCITY\",\n" +
            "            \"value\": [\n" +
            "              0,\n" +
            "              -0.1\n" +
            "            ]\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"process\": {\n" +
            "    \"base\": [\n" +
            "      {\n" +
            "        \"delay_time\": 100,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"change_info\": [\n" +
            "            {\n" +
            "              \"change_type\": \"LINEAR_VELOCITY\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                0.1\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"ANGULAR_VELOCITY\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                0.1\n" +
            "              ]\n" +
            "            }\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"go_right\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Pitch sample with interpolator "A" and a named section "head_up" whose single "value" pair
     * is [0.5, 1], with duration 1000. Pitch sections hold one bare value pair and no change_type
     * list. The first step of the process, after delay_time 1000, runs an inline section_spec with
     * the pair [0, 0.5]. The second step, after another delay_time 1000, cites head_up. The second
     * number of the inline pair, 0.5, equals the first number of head_up's pair, so the two steps
     * together list 0, 0.5 and 1 in that order.
     */
    public static final String SIMULTE_PITCH_JSON = "{\n" +
            "  \"interpolator\": [\n" +
            "    {\n" +
            "      \"name\": \"A\",\n" +
            "      \"module\": \"Interpolators\",\n" +
            "      \"value\": [\n" +
            "        0.33,\n" +
            "        0,\n" +
            "        0.66,\n" +
            "        1\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_pitch\": [\n" +
            "    {\n" +
            "      \"section_name\": \"head_up\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"value\": [\n" +
            "          0.5,\n" +
            "          1\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"process\": {\n" +
            "    \"pitch\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"value\": [\n" +
            "            0,\n" +
            "            0.5\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"head_up\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Yaw sample, identical in numbers and layout to the pitch sample except for its keys: the
     * sections are under "section_yaw", the named section is "head_left", and the steps are under
     * "process" key "yaw". The inline step's pair [0, 0.5] runs after delay_time 1000. The cited
     * section's pair [0.5, 1] runs after a second delay_time 1000, with duration 1000 and
     * interpolator "A" in both. Each constant is its own string, so editing the pitch sample
     * leaves this one unchanged. The combined sample also keeps its own copy of head_left, which
     * must be edited separately.
     */
    public static final String SIMULTE_YAW_JSON = "{\n" +
            "  \"interpolator\": [\n" +
            "    {\n" +
            "      \"name\": \"A\",\n" +
            "      \"module\": \"Interpolators\",\n" +
            "      \"value\": [\n" +
            "        0.33,\n" +
            "        0,\n" +
            "        0.66,\n" +
            "        1\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_yaw\": [\n" +
            "    {\n" +
            "      \"section_name\": \"head_left\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"value\": [\n" +
            "          0.5,\n" +
            "          1\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"process\": {\n" +
            "    \"yaw\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"value\": [\n" +
            "            0,\n" +
            "            0.5\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"head_left\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Combined sample that repeats every section of the six single-kind samples with the same
     * names and numbers, together with interpolator "A". It adds one "section_common" entry,
     * "iot_sound", with duration 2500, delay 0 and module_name "sound.Sound". Under "attributs"
     * that entry lists a "play" attribute tagged MEDIA_RESOURCE whose value names resource iot.wav
     * of type sound, and its "attr_group" puts "play" under tag SOUND. The sound process has three
     * steps: the inline GLASS.wav spec, then iot_sound from section_common, then didi_sound from
     * section_sound. The gif, yaw, pitch, base and face arrays match the single-kind samples.
     */
    public static final String SIMULATE_ALL_FUNCTION_JSON = "{\n" +
            "  \"interpolator\": [\n" +
            "    {\n" +
            "      \"name\": \"A\",\n" +
            "      \"module\": \"Interpolators\",\n" +
            "      \"value\": [\n" +
            "        0.33,\n" +
            "        0,\n" +
            "        0.66,\n" +
            "        1\n" +
            "      ]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_common\": [\n" +
            "    {\n" +
            "      \"section_name\": \"iot_sound\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 2500,\n" +
            "        \"delay\": 0,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"module_name\": \"sound.Sound\",\n" +
            "        \"attributs\": [\n" +
            "          {\n" +
            "            \"module\": \"sound.Sound\",\n" +
            "            \"name\": \"play\",\n" +
            "            \"tag\": \"MEDIA_RESOURCE\",\n" +
            "            \"value\": [\n" +
            "              {\n" +
            "                \"resource_name\": \"iot.wav\",\n" +
            "                \"resource_type\": \"sound\"\n" +
            "              }\n" +
            "            ]\n" +
            "          }\n" +
            "        ],\n" +
            "        \"attr_group\": [\n" +
            "          {\n" +
            "            \"attr_group_tag\": \"SOUND\",\n" +
            "            \"attr_group_set\": [\n" +
            "              \"play\"\n" +
            "            ]\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_sound\": [\n" +
            "    {\n" +
            "      \"section_name\": \"didi_sound\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"delay\": 0,\n" +
            "        \"source\": \"TFMOVE.WAV\"\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_gif\": [\n" +
            "    {\n" +
            "      \"section_name\": \"connect_gif\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 3000,\n" +
            "        \"source\": \"b.gif\"\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_yaw\": [\n" +
            "    {\n" +
            "      \"section_name\": \"head_left\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"value\": [\n" +
            "          0.5,\n" +
            "          1\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_pitch\": [\n" +
            "    {\n" +
            "      \"section_name\": \"head_up\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"value\": [\n" +
            "          0.5,\n" +
            "          1\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_base\": [\n" +
            "    {\n" +
            "      \"section_name\": \"go_right\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"change_info\": [\n" +
            "          {\n" +
            "            \"change_type\": \"LINEAR_VELOCITY\",\n" +
            "            \"value\": [\n" +
            "              0,\n" +
            "              -0.1\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"ANGULAR_VELOCITY\",\n" +
            "            \"value\": [\n" +
            "              0,\n" +
            "              -0.1\n" +
            "            ]\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"section_face\": [\n" +
            "    {\n" +
            "      \"section_name\": \"frustrateReverse\",\n" +
            "      \"section_info\": {\n" +
            "        \"duration\": 1000,\n" +
            "        \"interpolator_name\": \"A\",\n" +
            "        \"left_eye\": [\n" +
            "          {\n" +
            "            \"change_type\": \"WIDTH\",\n" +
            "            \"value\": [\n" +
            "              400,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"HEIGHT\",\n" +
            "            \"value\": [\n" +
            "              100,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_X\",\n" +
            "            \"value\": [\n" +
            "              400,\n" +
            "              340\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_Y\",\n" +
            "            \"value\": [\n" +
            "              460,\n" +
            "              360\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"ROTATE\",\n" +
            "            \"value\": [\n" +
            "              -30,\n" +
            "              0\n" +
            "            ]\n" +
            "          }\n" +
            "        ],\n" +
            "        \"right_eye\": [\n" +
            "          {\n" +
            "            \"change_type\": \"WIDTH\",\n" +
            "            \"value\": [\n" +
            "              400,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"HEIGHT\",\n" +
            "            \"value\": [\n" +
            "              100,\n" +
            "              300\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_X\",\n" +
            "            \"value\": [\n" +
            "              880,\n" +
            "              940\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"CENTER_Y\",\n" +
            "            \"value\": [\n" +
            "              460,\n" +
            "              360\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"change_type\": \"ROTATE\",\n" +
            "            \"value\": [\n" +
            "              30,\n" +
            "              0\n" +
            "            ]\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"process\": {\n" +
            "    \"sound\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"delay\": 0,\n" +
            "          \"source\": \"GLASS.wav\"\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"iot_sound\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"didi_sound\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"gif\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 3000,\n" +
            "          \"source\": \"a.gif\"\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"connect_gif\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"yaw\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"value\": [\n" +
            "            0,\n" +
            "            0.5\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"head_left\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"pitch\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"value\": [\n" +
            "            0,\n" +
            "            0.5\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"head_up\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"base\": [\n" +
            "      {\n" +
            "        \"delay_time\": 100,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"change_info\": [\n" +
            "            {\n" +
            "              \"change_type\": \"LINEAR_VELOCITY\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                0.1\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"ANGULAR_VELOCITY\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                0.1\n" +
            "              ]\n" +
            "            }\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_ready\": \"go_right\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"face\": [\n" +
            "      {\n" +
            "        \"delay_time\": 1000,\n" +
            "        \"section_spec\": {\n" +
            "          \"duration\": 1000,\n" +
            "          \"interpolator_name\": \"A\",\n" +
            "          \"left_eye\": [\n" +
            "            {\n" +
            "              \"change_type\": \"WIDTH\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                400\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"HEIGHT\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                100\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_X\",\n" +
            "              \"value\": [\n" +
            "                340,\n" +
            "                400\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_Y\",\n" +
            "              \"value\": [\n" +
            "                360,\n" +
            "                460\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"ROTATE\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                -30\n" +
            "              ]\n" +
            "            }\n" +
            "          ],\n" +
            "          \"right_eye\": [\n" +
            "            {\n" +
            "              \"change_type\": \"WIDTH\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                400\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"HEIGHT\",\n" +
            "              \"value\": [\n" +
            "                300,\n" +
            "                100\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_X\",\n" +
            "              \"value\": [\n" +
            "                940,\n" +
            "                880\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"CENTER_Y\",\n" +
            "              \"value\": [\n" +
            "                360,\n" +
            "                460\n" +
            "              ]\n" +
            "            },\n" +
            "            {\n" +
            "              \"change_type\": \"ROTATE\",\n" +
            "              \"value\": [\n" +
            "                0,\n" +
            "                30\n" +
            "              ]\n" +
            "            }\n" +
            "          ]\n" +
            "        }\n" +
            "      },\n" +
            "      {\n" +
            "        \"delay_time\": 2000,\n" +
            "        \"section_ready\": \"frustrateReverse\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";
}
