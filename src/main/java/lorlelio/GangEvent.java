package lorlelio;

import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * This class encapsulates all the settings of a scheduled switch event. It provides several
 * different setting methods for different format input options - numeric, or text strings.
 */
public class GangEvent {
    /**
     * The type must be set before setPort, because the allowed port range is chosen by type.
     */
    private int type = 0;  // type 0=port, type 1=rack, type 2=sys
    private int port = 0;
    private int pos = 0;
    private int hour = 0;
    private int min = 0;
    private int repeat = 0;
    /**
     * One 0 or 1 flag per day, index 0 is Sunday through 6 Saturday, matching isNow and toString.
     */
    private int day[] = {0,0,0,0,0,0,0 };
    /**
     * Only the parsing constructors and setPending set this; the no-argument constructor and
     * setters leave it false.
     */
    private boolean pending = false;

    /** Creates a new instance of GangEvent */
    public GangEvent() {
    }

    /** Constructor without a type parameter; the type is set to port. */
    public GangEvent(int Iport, int Ipos, int Ihour, int Imin, int Irepeat, int Iday0, int Iday1, int Iday2, int Iday3, int Iday4, int Iday5, int Iday6) {
        port = Iport;
        pos = Ipos; 
        hour = Ihour;
        min = Imin;
        repeat = Irepeat;
        day[0] = Iday0;
        day[1] = Iday1;
        day[2] = Iday2;
        day[3] = Iday3;
        day[4] = Iday4;
        day[5] = Iday5;
        day[6] = Iday6;
        pending = true;
        // Twelve argument form always produces a port event.
        type = 0;
    }

    /** Constructs a new <code>GangEvent</code> object with initial values for each settable attribute.
     *
     * @param Itype Switch Type 0=Port, 1 = Rack, 2 = System
     * @param Iport Port number
     * @param Ipos Position number of switch to trigger
     * @param Ihour Hour number of trigger in 24 hour time
     * @param Imin Minute number of trigger
     * @param Irepeat Repeat mode 0=off, 1=once, 2=repeating
     * @param Iday0 Flag (0,1) if switch occurs on Sunday
     * @param Iday1 Flag (0,1) if switch occurs on Monday
     * @param Iday2 Flag (0,1) if switch occurs on Tuesday
     * @param Iday3 Flag (0,1) if switch occurs on Wednesday
     * @param Iday4 Flag (0,1) if switch occurs on Thursday
     * @param Iday5 Flag (0,1) if switch occurs on Friday
     * @param Iday6 Flag (0,1) if switch occurs on Saturday
     **/
    public GangEvent(int Itype, int Iport, int Ipos, int Ihour, int Imin, int Irepeat, int Iday0, int Iday1, int Iday2, int Iday3, int Iday4, int Iday5, int Iday6) {
        type = Itype;
        port = Iport;
        pos = Ipos; 
        hour = Ihour;
        min = Imin;
        repeat = Irepeat;
        day[0] = Iday0;
        day[1] = Iday1;
        day[2] = Iday2;
        day[3] = Iday3;
        day[4] = Iday4;
        day[5] = Iday5;
        day[6] = Iday6;
        pending = true;
    }

    /*
     * Parses an input string to create a <code>GangEvent</code>.
     * Accepts 12 tokens (without type) or 13 tokens (with type).
     * @param s Input String with settings (space delimited)
     */
    public GangEvent(String s) {
        StringTokenizer st = new StringTokenizer(s);

	// Twelve tokens is the form without a type, which then stays 0 (port); toFile always writes
	// thirteen.
	if( (st.countTokens() == 12) ) {
            port = Application.intOf(st.nextToken());
            pos = Application.intOf(st.nextToken());
            hour = Application.intOf(st.nextToken());
            min = Application.intOf(st.nextToken());
            repeat = Application.intOf(st.nextToken());
            day[0] = Application.intOf(st.nextToken());
            day[1] = Application.intOf(st.nextToken());
            day[2] = Application.intOf(st.nextToken());
            day[3] = Application.intOf(st.nextToken());
            day[4] = Application.intOf(st.nextToken());
            day[5] = Application.intOf(st.nextToken());
            day[6] = Application.intOf(st.nextToken());
            pending = true;        
        }else if( (st.countTokens() == 13) ) {
            type = Application.intOf(st.nextToken());
            port = Application.intOf(st.nextToken());
            pos = Application.intOf(st.nextToken());
            hour = Application.intOf(st.nextToken());
            min = Application.intOf(st.nextToken());
            repeat = Application.intOf(st.nextToken());
            day[0] = Application.intOf(st.nextToken());
            day[1] = Application.intOf(st.nextToken());
            day[2] = Application.intOf(st.nextToken());
            day[3] = Application.intOf(st.nextToken());
            day[4] = Application.intOf(st.nextToken());
            day[5] = Application.intOf(st.nextToken());
            day[6] = Application.intOf(st.nextToken());
            pending = true;        
        }else{
        
          // On any other token count every field keeps its default and pending stays false, so the
          // object looks like a disabled port 0 event.
          System.out.println("invalid GangEvent(String) Constructor:\n\r"+s);
        }
	
    }
        
    /**
     * overrides Object.toString to describe the GangEvent data in english
     */
    public String toString() {
        String s;
        s = typeToString();		
        s += ": Switch to " + posToString() + " at " + timeToString() + " on ";
        if( day[0] == 1 ) s += "Su ";
        if( day[1] == 1 ) s += "Mo ";
        if( day[2] == 1 ) s += "Tu ";
        if( day[3] == 1 ) s += "We ";
        if( day[4] == 1 ) s += "Th ";
        if( day[5] == 1 ) s += "Fr ";
        if( day[6] == 1 ) s += "Sa ";
        if( repeat == 1 ) {
            s += ", One time";
        }else if( repeat == 2 ) {
            s += ", Repeating";
        }else if( repeat == 0 ) {
            s += ", Disabled";
        }else{
            s += ", error - unknown status";
        } 
        return s;
    }

    /**
     * Save GangEvent Settings in text file format
     */
    public String toFile() {
        // Field order here must match the thirteen token branch of the string constructor so saved
        // events load back unchanged.
        String s="";
        s += String.valueOf(type) + " ";
	s += String.valueOf(port) + " ";
	s += String.valueOf(pos) + " ";
        s += String.valueOf(hour) + " ";
	s += String.valueOf(min) + " ";
	s += String.valueOf(repeat) + " ";
	s += String.valueOf(day[0]) + " ";
	s += String.valueOf(day[1]) + " ";
        s += String.valueOf(day[2]) + " ";
        s += String.valueOf(day[3]) + " ";
        s += String.valueOf(day[4]) + " ";
        s += String.valueOf(day[5]) + " ";
        s += String.valueOf(day[6]) ;
  
        return s;
    }

    /** prints a few sample events for testing
     * @param args n/a
     **/
    public static void main(String args[]) {
        // Uses the twelve argument constructor, so this is a port event on port 3.
        GangEvent g = new GangEvent(3,1,9,30,1,0,1,1,1,1,1,0);
        
        System.out.println(g);

        g = new GangEvent(1,2, 16, 00, 2, 1,1,1,1,1,1,1);

        System.out.println(g);

        g.setPort("20");

        System.out.println(g);

        g.setPort(5);

        System.out.println(g);

        
    }

    /**
     * convert switch position value to string
     * @return switch position (A,B,C,D)
     */
    public String posToString() {
	if(pos==1) return "A";
	if(pos==2) return "B";
        if(pos==3) return "C";
        if(pos==4) return "D";
        return("invalid");
    }

    /**
     * convert event time to string
     * @return time string
     */
    public String timeToString() {	
        // Pads minutes only; 9:05 prints as "9:05" and 14:30 as "14:30", and the hour is never
        // padded.
        if( min < 10 ) {
            return(String.valueOf(hour) + ":0" + String.valueOf(min));
	}else{
            return(String.valueOf(hour) + ":" + String.valueOf(min));
        }
    }
   
    /**
     * convert switch type to String
     * @return (Port, Rack, System)
     */
    public String typeToString(){
        if( type==0 ) {
            // Port and rack share the same port field, only the label differs.
            return("Port " + port);
        }else if( type==1 ) {
            return("Rack " + port);
        }else if( type==2 ) {
            return("System");
        }else{
            return("invalid");
        }
    }

    /** 
     * Verify and set port value from a string
     * @param st String containing port number
     * @return 0=success, 1 if fail
     */
    public int setPort(String st) {
        int i = Application.intOf(st);
        return(setPort(i));
    }

    /**
     * Verify and set port value
     * @param i Port value (numeric)
     * @return status code 0 = success, 1 if fail 
     */ 
    public int setPort(int i) {
        // Rejects instead of clamping, so a failed call leaves the previous port in place.
        int limit;
        if(type==2) return(1);  // no port on system switch
        // Upper bound is exclusive: port 4080 and rack 255 are the largest accepted values.
        if(type==0) limit=4081; else limit=256;
        if((i<=0)||(i>=limit)) return(1);    // no success
        port = i;
        return(0);     // success
    }

    /**
     * Verify and set hour value
     * @param st input string
     * @return 0 = success, 1 if fail
     */
    public int setHour(String st) {
        // The result depends on Application.intOf; whatever it returns for text that is not a
        // number is then range checked as 0 to 23.
        int i = Application.intOf(st);
        return(setHour(i));
    }

    /**
     * Verify and set hour value
     * @param i integer
     * @return 0 = success, 1 if fail
     */
    public int setHour(int i) {
        if((i<0)||(i>=24)) return(1);
        hour = i;
        return(0);
    }
    
    /**
     * Verify and set Minute value
     * @param st input string
     * @return 0 = success, 1 if fail
     */
    public int setMin(String st) {
        int i = Application.intOf(st);
        return(setMin(i));
    }

    /**
     * Verify and set Minute value
     * @param i integer
     * @return 0 = success, 1 if fail
     */
    public int setMin(int i) {
        if((i<0)||(i>=60)) return(1);
        min = i;
        return(0);
    }

    /** 
     * Verify and set position value
     * @param st input string
     * @return 0 if success, 1 if failure 
     */
    public int setPos(String st) {
        // Accepts only a single letter A to D in either case, stored as 1 to 4 so posToString maps
        // back.
        if(st.equalsIgnoreCase("a")) { 
            pos = 1; 
        }else if(st.equalsIgnoreCase("b")) { 
            pos = 2; 
        }else if(st.equalsIgnoreCase("c")) { 
            pos = 3; 
        }else if(st.equalsIgnoreCase("d")) { 
            pos = 4; 
        }else {
            return(1);            // unknown switch position string
        }
        return(0);
    }

    /** 
     * Verify and set position value
     * @param i Switch Position Number (1-4)
     * @return 0=success, 1=fail
     */
    public int setPos(int i) {
        if(i==1) { 
            pos = 1; 
        }else if(i==2) { 
            pos = 2; 
        }else if(i==3) { 
            pos = 3;
        }else if(i==4) {
            pos = 4; 
        }else {
            return(1);            // unknown switch position number
        }
        return(0);
    }

    /**
     * Verify and set type value
     * @param st Input string (Port, Rack, Sys)
     * @return 0=success, 1=fail
     */
    public int setType(String st) {
        // Prefix match, so "Port:", "PORT" and "system" are all accepted.
        if(st.toLowerCase().startsWith("port")) type=0;
        else if(st.toLowerCase().startsWith("rack")) type=1;
        else if(st.toLowerCase().startsWith("sys")) type=2;
        else{
            return(1);
        }
        return(0);
    }

    /**
     * Verify and set type value
     * @param i numeric type of switch (0=Port, 1=Rack, 2 = System)
     * @return 0 of success, 1 on fail
     */
    public int setType(int i) {
        if((i>=0)&&(i<3)) {
            type = i;
            return(0);
        }else{
            return(1);		// indicates failure
        }
    }

    /**
     * Verify and set repeat value
     * @param st Input string (once or repeat)
     * @return 0 if success, 1 if fail 
     */
    public int setRepeat(String st) {
        // There is no string for repeat 0; disabling needs setRepeat(int).
        if(st.equalsIgnoreCase("once")) {
            repeat = 1;
        }else if(st.equalsIgnoreCase("repeat")) {
            repeat = 2;
        }else{
            return(1);
        }
        return(0);
    }

    /**
     * Verify and set repeat value
     * @param i numeric value (0=none, 1= once, 2=repeat) 
     * @return 0 if success, 1 if fail
     */
    public int setRepeat(int i) {
        if( i==0 ) {
            repeat = 0;
        }else if( i==1 ) {
            repeat = 1;
        }else if( i==2 ) {
            repeat = 2;
        }else{
            return(1);
        }
        return(0);
    }
    
    /**
     * Verify and set day of week flag
     * @param index index of week (0-6 where 0=Sunday, 1=Monday, etc.)
     * @param b true if the event occurs on this day
     * @return 0 of success, 1 on fail
     */
    public int setDay(int index,boolean b) {
        // An index outside 0 to 6 is refused and leaves the array unchanged.
        if(!((index>=0)&&(index<7))) return(1);
        if(b) { 
            day[index] = 1; 
        }else{
            day[index] =0;
        }
        return(0);
    }
    
    /**
     * @return Repeat Mode setting, 0=None, 1 = Once, 2 = Repeat
     */
    public int getRepeat() { return(repeat); }

    /**
     * @return Port value
     */
    public int getPort() { return(port); }

    /**
     * @return Position value
     */
    public int getPos() { return(pos); }

    /**
     * @return Type value, 0=Port, 1=Rack, 2= System 
     */
    public int getType() { return(type); }

    /**
     * @return Pending Flag
     */
    public boolean getPending() { return(pending); }

    /** 
     * set pending status
     */
    public void setPending() { pending=true; }

    /** 
     * reset pending status
     */
    public void resetPending() { pending=false; }

    /**
     * Determines if event is currently active or not. Compares time &amp; day.
     * @return status, true if yes
     */
    public boolean isNow() {
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23, the same 24 hour scale that setHour stores.
        if( cal.get(cal.HOUR_OF_DAY) != hour ) return false;
        if( cal.get(cal.MINUTE) != min ) return false;
        switch(cal.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SUNDAY:
            if(day[0]==1) return true;
            break;
        case Calendar.MONDAY:
            if(day[1]==1) return true;
            break;
        case Calendar.TUESDAY:
            if(day[2]==1) return true;
            break;
        case Calendar.WEDNESDAY:
            if(day[3]==1) return true;
            break;
        case Calendar.THURSDAY:
            if(day[4]==1) return true;
            break;
        case Calendar.FRIDAY:
            if(day[5]==1) return true;
            break;
        case Calendar.SATURDAY:
            if(day[6]==1) return true;
            break;
        default:;
	}
	return false;
    }

}
